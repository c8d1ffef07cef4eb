/*
 * Shows the outcome of a claimed sign-in reward in a dialog built from one UserSginInBean: a
 * title, a description, the gift picture and name, a close icon and a shop button. onCreate
 * inflates the layout, then initViews finds the views and wires closing, and then bindData fills
 * them from the bean. bindData must run after initViews because it uses the view fields.
 * UserSignDialog opens this dialog when the claim reply allows exchange.
 */
package com.zenvidor.hongyan.android.function.usersign;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.function.mine.view.BaseDialog;
import com.zenvidor.hongyan.android.function.webview.WebviewActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ReceiveGiftDialog extends BaseDialog {


    private TextView titleText;
    private ImageView closeImage;
    private ImageView giftImage;
    private TextView descText;
    private Button shopButton;
    private TextView giftNameText;

    private UserSginInBean signInBean;
    private Context context;

    /**
     * The bean is read when the dialog is created and again when the shop button is clicked, so it
     * must already hold its data before show() is called.
     */
    public ReceiveGiftDialog(Context context, UserSginInBean signInBean) {
        super(context);
        this.context = context;
        this.signInBean = signInBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(View.inflate(context, R.layout.dialog_receive_gift_success, null));
        initViews();
        bindData();
    }

    private void bindData() {

        // Without an exchange url, no listener is set here, so tapping the shop button does
        // nothing.
        if (!TextUtils.isEmpty(signInBean.getExchange_url())) {
            shopButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes this dialog before opening the web page, so it is not left showing
                    // above that page.
                    if (isShowing()) {
                        dismiss();
                    }
                    WebviewActivity.start(context, signInBean.getExchange_url());
                }
            });
        }

        // Each text is replaced only when the bean gives a non-empty value; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(signInBean.getPrize_tips())) {
            titleText.setText(signInBean.getPrize_tips());
        }
        if (!TextUtils.isEmpty(signInBean.getExchange_tips())) {
            descText.setText(signInBean.getExchange_tips());
        }

        // Only the first entry of the gift list is shown.
        if (!TextUtils.isEmpty(signInBean.getGift().get(0).getGift_img_src())) {
            ImageLoader.getInstance().displayImage(signInBean.getGift().get(0).getGift_img_src(), giftImage);
        }

        if (!TextUtils.isEmpty(signInBean.getGift().get(0).getGift_name())) {
            giftNameText.setText(signInBean.getGift().get(0).getGift_name());
        }

    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.title_tv);
        closeImage = (ImageView) findViewById(R.id.img_close);
        giftImage = (ImageView) findViewById(R.id.gift_img);
        descText = (TextView) findViewById(R.id.receive_gift_desc);
        shopButton = (Button) findViewById(R.id.btn_shop);
        giftNameText = (TextView) findViewById(R.id.gift_name);

        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
