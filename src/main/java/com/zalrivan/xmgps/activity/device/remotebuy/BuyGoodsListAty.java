/*
 * Lists the products that can be bought remotely. initWidget starts the product request and then
 * attaches an adapter over the shared buyGoodsLists, which the success handler appends to before
 * calling notifyDataSetChanged. The progress bar stays visible until the request either succeeds
 * or fails. Tapping a row opens TelecontrollerBuyAty with "tag" set to "goods" and the chosen
 * product serialized under "goodsList".
 */
package com.zalrivan.xmgps.activity.device.remotebuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivan.xmgps.R;
import com.zalrivan.xmgps.activity.device.remotebuy.adapter.BuyGoodsListAdp;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListBean;
import com.zalrivan.xmgps.activity.device.remotebuy.bean.BuyGoodsListData;
import com.zalrivan.xmgps.base.BaseActivity;
import com.zalrivan.xmgps.httpHandle.HttpHandle;
import com.zalrivan.xmgps.utils.storager.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.http.HttpCallBack;
import org.kymjs.kjframe.ui.BindView;

/**
 * @Description 远程购买产品列表页面
 */
public class BuyGoodsListAty extends BaseActivity {
	@BindView(id = R.id.LV_buy_goods)
	private ListView bugGoodsLv;
	@BindView(id = R.id.tab_title_nameTv)
	private TextView titleName;// 标题
	@BindView(id = R.id.tab_back_RL, click = true)
	public RelativeLayout back;// 返回
	private BuyGoodsListAdp buyGoodsListAdp;// 购买商品适配器
	@BindView(id = R.id.progress)
	private ProgressBar progressBar;// 进度条
	/**
	 * This backing list is shared with the adapter and is only appended to, never replaced, so the
	 * adapter always sees the same instance.
	 */
	private List<BuyGoodsListBean> buyGoodsLists = new ArrayList<BuyGoodsListBean>();

	@Override
	public void setRootView() {
		setContentView(R.layout.activity_buy_goods_list_aty);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleName.setText("产品列表");
		// The success handler uses buyGoodsListAdp, which is assigned just below, so the response
		// must arrive after initWidget returns.
		getBuyGoodsList();
		buyGoodsListAdp = new BuyGoodsListAdp(this, buyGoodsLists);
		bugGoodsLv.setAdapter(buyGoodsListAdp);
		bugGoodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.putExtra("tag", "goods");
				// pos indexes buyGoodsLists directly, which matches the rows because the adapter
				// draws them from this same list.
				bundle.putSerializable("goodsList",
						buyGoodsLists.get(pos));
				intent.putExtras(bundle);
				intent.setClass(BuyGoodsListAty.this, TelecontrollerBuyAty.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * @Description 获取远程购买商品列表
	 */
	private void getBuyGoodsList() {
		String tokenId = PreferenceHelper.getTokenId(this);
		progressBar.setVisibility(View.VISIBLE);
		HttpCallBack hcb = new HttpCallBack() {
			public void onSuccess(String response) {
				progressBar.setVisibility(View.GONE);
				onSuccessGetBuyGoodsList(response);
			};

			@Override
			public void onFailure(int errorNo, String strMsg) {
				super.onFailure(errorNo, strMsg);
				progressBar.setVisibility(View.GONE);
				showToast("网络异常,请检查网络状况");
			}
		};
		HttpHandle.getProductList(tokenId, hcb);
	}

	/**
	 * @Description 处理购买商品返回数据
	 * @param json
	 */
	private void onSuccessGetBuyGoodsList(String json) {
		BuyGoodsListData buyGoodsListData = gson.fromJson(json,
				BuyGoodsListData.class);
		// Any status other than "0" is treated as a server error and its message is shown. On "0"
		// the returned products are appended to the existing list rather than replacing it.
		if (!"0".equals(buyGoodsListData.getStatus())) {
			showToast(buyGoodsListData.getMsg());
		} else {
			List<BuyGoodsListBean> buyGoodsList = buyGoodsListData.getData();
			buyGoodsLists.addAll(buyGoodsList);
			buyGoodsListAdp.notifyDataSetChanged();
		}
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.tab_back_RL:
			finish();
			break;
		default:
			break;
		}
	}

}
