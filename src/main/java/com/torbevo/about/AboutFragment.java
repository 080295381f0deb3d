/*
 * Builds the about screen: it fills in the privacy and contact labels from getLocale, the title
 * and the icon, and then asks its presenter to fetch data for the activity. setDescription, part
 * of the view contract, shows the HTML text it is given in the WebView. Tapping the privacy link
 * opens WebViewActivity with a URL and a header. Tapping the contact link sends an email message
 * through Service wrapping EmailService.
 */
package com.torbevo.about;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbevo.activities.WebViewActivity;
import com.torbevo.backend.core.base.BaseFragment;
import com.torbevo.backend.services.EmailService;
import com.torbevo.backend.services.Service;
import com.torbevo.data.EmailData;
import com.torbevo_latest.R;

public class AboutFragment extends BaseFragment<AboutPresenter> implements AboutContract.View, View.OnClickListener {
    private TextView contactUs, privacyPolicies;
    private WebView webView;
    private TextView txtAppName;
    private ImageView imgAppLogo;


    @Override
    public int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    public void initViews(View v) {
        txtAppName = v.findViewById(R.id.aboutName);
        imgAppLogo = v.findViewById(R.id.appIcon);
        privacyPolicies = v.findViewById(R.id.privacyPolicies);
        contactUs = v.findViewById(R.id.contactUs);
        webView = v.findViewById(R.id.webview);
    }

    @Override
    public void setUp() {
        // Link labels come from getLocale keys, while the title is a fixed string.
        privacyPolicies.setText(getLocale("PRIVACY_POLICY"));
        contactUs.setText(getLocale("CONTACT_US"));
        txtAppName.setText("About Sample Association\u2019s Annual Meeting");
        imgAppLogo.setImageResource(R.drawable.icon);
        // The fetch starts only after every view is filled in.
        getPresenter().fetchData(getActivity());
    }

    @Override
    public String[] setScreenName() {
        // Two-element array whose second entry is empty.
        return new String[]{"ABOUT_VIEW", ""};
    }

    @Override
    public void handleListeners(boolean isAttach) {
        super.handleListeners(isAttach);
        // Both links get this fragment as their listener on each call, whatever isAttach is.
        privacyPolicies.setOnClickListener(this);
        contactUs.setOnClickListener(this);
    }


    @Override
    public void setThemeColors() {

    }

    @Override
    public AboutPresenter setPresenter() {
        return  new AboutPresenter(this);
    }

    @Override
    public void setDescription(String s) {
        // The WebView is made visible only here, once a description is set.
        webView.setVisibility(View.VISIBLE);
        webView.setBackgroundColor(getResources().getColor(R.color.colorGray));
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        // Loaded as UTF-8 text, not as a data URL, so a hash, a percent sign or non-ASCII text
        // reaches the page as written.
        webView.loadDataWithBaseURL(null, s, "text/html", "UTF-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacyPolicies:
                Bundle bundle = new Bundle();
                // The next screen gets the page under the key url and its title under the key
                // header.
                bundle.putString("url", "https://www.app-vendor.example/privacypolicy.php");
                bundle.putString("header", "Privacy Policy");
                goToNextScreen(WebViewActivity.class, bundle);
                break;
            case R.id.contactUs:
                // EmailData gets a recipient address plus two empty strings.
                new Service<>(new EmailService()).sendMessage(new EmailData("info@app-vendor.example", "", ""), getActivity());
        }
    }
}
