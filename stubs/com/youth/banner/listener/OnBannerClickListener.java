// Small replacement for Banner 1.4's OnBannerClickListener: told which picture was tapped (1-based).
package com.youth.banner.listener;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
