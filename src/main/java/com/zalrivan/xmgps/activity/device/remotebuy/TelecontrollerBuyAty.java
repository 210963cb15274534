/*
 * Shows one product's details and places an order for the chosen quantity. initWidget reads the
 * goods bean passed in the launching intent, fills the name, detail, price and image banner, and
 * keeps product_id, prize and an image URL array in fields for later clicks. The plus and minus
 * buttons rewrite the quantity field. OK sends the token, product_id and the quantity text to
 * HttpHandle.telecontrollerPay under a loading dialog. A successful order opens
 * ConfirmOrderActivity with the bean, the parsed response and the computed total.
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListBean;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.GetTelecontrollerPay;
import com.zalrivan.xmgps.activity.device.remotebuy.bigpicture.ImagePagerAty;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.image.GlideImageLoader;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * 遥控器购买
 */

public class TelecontrollerBuyAty extends BaseActivity {

    /**
     * Views bound with click = true are the ones whose ids widgetClick handles.
     */
    @BindView(click = true, id = R.id.tab_back_RL)
    private RelativeLayout back;
    @BindView(id = R.id.tab_title_nameTv)
    private TextView titleName;
    @BindView(id = R.id.remote_banner)
    private Banner telecontrollerBanner; // 轮播控件
    @BindView(id = R.id.good_prize_TV)
    private TextView goodPrizeTV;// 商品名称
    @BindView(id = R.id.detail_TV)
    private TextView detailTV;// 商品详情
    @BindView(click = true, id = R.id.commodity_minus_IB)
    private ImageButton commodityMinusIB;// 商品数量减1
    @BindView(click = true, id = R.id.commodity_plus_IB)
    private ImageButton commodityPlusIB;// 商品数量加1
    @BindView(id = R.id.purchase_num_ET)
    private EditText purchaseNumET;// 商品数量
    @BindView(id = R.id.prize_TV)
    private TextView prizeTV;// 商品价格
    @BindView(click = true, id = R.id.buy_ok_BT)
    private Button buyOkBT;// OK按钮

    // 默认商品的数量
    private int purchaseNum = 1;
    /**
     * Scratch values rewritten on every plus or minus click; the EditText stays the real quantity,
     * since the order request and the total both read its text directly.
     */
    private String purchaseStr = "1";

    private String prize = "";
    private String product_id = "";
    private BuyGoodsListBean buyGoodsListBean;
    /**
     * Filled only when the bean has at least one image URL; otherwise it stays null and banner
     * clicks do nothing.
     */
    private String[] strArray;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_remote_buy_aty);
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleName.setText("产品详情");

        // Only a launch carrying the "tag" extra reads the "goodsList" bean; without it,
        // product_id and prize stay "" and no banner is shown.
        if (getIntent().hasExtra("tag")) {
            buyGoodsListBean = (BuyGoodsListBean) getIntent().getSerializableExtra("goodsList");

            product_id = buyGoodsListBean.getProduct_id();
            String body = buyGoodsListBean.getBody();
            goodPrizeTV.setText("" + body + "购买价格:");
            String detail = buyGoodsListBean.getDetail();
            detailTV.setText(detail);

            prize = buyGoodsListBean.getPrize();
            prizeTV.setText("￥" + prize);

            List<String> urls = new ArrayList<>();
            urls.addAll(buyGoodsListBean.getImg_url());

            if (urls != null && urls.size() > 0) {
                showBanner(urls);

                strArray = new String[urls.size()];
                urls.toArray(strArray);
            }
        }
    }

    private void showBanner(List<String> images) {
        telecontrollerBanner.setImages(images);
        telecontrollerBanner.setImageLoader(new GlideImageLoader());
        telecontrollerBanner.setOnBannerClickListener(bannerClickListener);
        telecontrollerBanner.start();
    }

    private OnBannerClickListener bannerClickListener = new OnBannerClickListener() {
        @Override
        public void OnBannerClick(int position) {
            if (strArray != null && strArray.length > 0){
                // The listener's position is lowered by one to give the viewer's start index, so
                // position 1 opens image index 0.
                imageBrower(position - 1, strArray);
            }
        }
    };

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tab_back_RL:
                finish();
                break;
            case R.id.commodity_plus_IB:
                purchaseStr = String.valueOf(purchaseNumET.getText());
                if (purchaseStr.equals("")) {
                    purchaseStr = "1";
                }
                // The current text plus one, with an empty field counted as 1: "4" becomes 5, and
                // "" becomes 2.
                purchaseNum = Integer.valueOf(purchaseStr) + 1;
                purchaseNumET.setText(String.valueOf(purchaseNum));
                break;
            case R.id.commodity_minus_IB:
                purchaseStr = String.valueOf(purchaseNumET.getText());
                if (purchaseStr.equals("")) {
                    purchaseStr = "1";
                }
                // The result is clamped at 1: from "1" this gives 0, which shows the toast and
                // puts 1 back.
                purchaseNum = Integer.valueOf(purchaseStr) - 1;
                if (purchaseNum < 1) {
                    showToast("购买数量不能小于1");
                    purchaseNum = 1;
                }
                purchaseNumET.setText(String.valueOf(purchaseNum));
                break;

            case R.id.buy_ok_BT:
                telecontroller();
                break;
        }
    }

    private void telecontroller() {
        loadingDialog.show();
        HttpCallBack hcb = new HttpCallBack() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                loadingDialog.dismiss();
                OnOkTelecontroller(t);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                super.onFailure(errorNo, strMsg);
                loadingDialog.dismiss();
                showToast("下单失败:" + errorNo + ":  " + strMsg);
            }
        };
        // The quantity is sent as the raw text of the field, not as purchaseNum.
        HttpHandle.telecontrollerPay(PreferenceHelper.getTokenId(this), product_id, purchaseNumET.getText().toString(), hcb);
    }

    private void OnOkTelecontroller(String t) {

        GetTelecontrollerPay jsonObj = gson.fromJson(t, GetTelecontrollerPay.class);
        // A status of "1" means the order failed and its message is shown; any other status counts
        // as success.
        if (jsonObj.getStatus().equals("1")) {
            showToast(jsonObj.getMsg());
        } else {

            // Total is the unit price times the quantity, both parsed as doubles: prize "25.5"
            // with quantity "3" gives 76.5, passed on as the string "76.5".
            double prizeInt = Double.valueOf(prize);
            double sizeInt = Double.valueOf(purchaseNumET.getText().toString());
            double total = prizeInt * sizeInt;
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("data", buyGoodsListBean);
            bundle.putSerializable("GetTelecontrollerPay", jsonObj);
            intent.putExtras(bundle);
            // The total travels under the extra key "￥", separately from the bundle holding the
            // bean and response.
            intent.putExtra("￥", String.valueOf(total));
            startToActivity(ConfirmOrderActivity.class, intent);
        }

    }

    /**
     * 打开图片查看器
     *
     * @param position
     * @param urls2
     */
    private void imageBrower(int position, String[] urls2) {
        // The viewer gets every banner URL plus the index to open first.
        Intent intent = new Intent(this, ImagePagerAty.class);
        intent.putExtra("image_urls", urls2);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

}
