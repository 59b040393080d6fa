/*
 * Builds a left-side slide-in menu as a PopupWindow that is four fifths of the screen wide and
 * full height. The constructor inflates and injects the layout, sizes and styles the window, then
 * applies the icon font, wires six item rows to onClick and starts loading the user profile. Each
 * row except rl_item_4 first checks login, then opens an activity, and the query rows add a date
 * range through startQueryActivity. The profile arrives through a NetAPI callback, which stores it
 * in user and then fills in the masked phone, the QR caption and the QR image.
 */
package com.obtarex.driver.ui.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.obtarex.driver.R;
import com.obtarex.driver.entity.UserBean;
import com.obtarex.driver.net.NetAPI;
import com.obtarex.driver.ui.activity.menu.AttendanceActivity;
import com.obtarex.driver.ui.activity.query.CarDescActivity;
import com.obtarex.driver.ui.activity.query.MyCenterActivity;
import com.obtarex.driver.ui.activity.query.OrderListActivity;
import com.obtarex.driver.ui.activity.user.LoginActivity;
import com.obtarex.driver.util.DateUtils;
import com.obtarex.driver.util.Logger;
import com.obtarex.driver.util.NetworkUtils;
import com.obtarex.driver.util.ToastUtils;
import com.squareup.picasso.Picasso;

public class LeftMenuPopup extends PopupWindow implements View.OnClickListener {

    protected static final String emptyString = null;
    @ViewInject(R.id.menu_i_user_center)
    public TextView userCenterText;

    @ViewInject(R.id.iv_weixin_qrcode)
    public ImageView weixinQrcode;

    @ViewInject(R.id.tv_qrcode_name)
    public TextView qrcodeName;

    @ViewInject(R.id.menu_i_need_finish)
    public TextView needFinishText;

    @ViewInject(R.id.menu_i_car)
    public TextView carText;

    @ViewInject(R.id.menu_i_right)
    public TextView rightText;

    @ViewInject(R.id.menu_i_order)
    public TextView orderText;

    @ViewInject(R.id.menu_i_attendance)
    public TextView attendanceText;

    @ViewInject(R.id.menu_i_service)
    public TextView serviceText;

    @ViewInject(R.id.menu_i_call)
    public TextView callText;

    @ViewInject(R.id.tv_user_mobile)
    public TextView userMobile;

    @ViewInject(R.id.rl_item_0)
    public RelativeLayout myCenterLayout;

    @ViewInject(R.id.rl_item_1)
    public RelativeLayout orderStatusZeroLayout;

    @ViewInject(R.id.rl_item_2)
    public RelativeLayout orderStatusOneLayout;

    @ViewInject(R.id.rl_item_3)
    public RelativeLayout carLayout;

    @ViewInject(R.id.rl_item_4)
    public RelativeLayout serviceLayout;

    @ViewInject(R.id.rl_item_5)
    public RelativeLayout attendanceLayout;

    /**
     * Profile from the last successful fetchUserInfo call; it stays null until then, and
     * showUserInfo relies on it being set.
     */
    private UserBean user;

    private BitmapUtils bitmapUtils;

    public Context context;

    public LeftMenuPopup(Context context) {
        this.context = context;
        // Order matters: setupWindow and setupViews use fields that ViewUtils.inject fills in
        // initView, so running them first would hit null views.
        initView();
        setupWindow();
        setupViews();
    }

    public void initView() {
        View root = LayoutInflater.from(context)
                .inflate(R.layout.layout_left_menu_new, null);
        setContentView(root);
        // Fills every @ViewInject field of this popup from the inflated root; each later setup
        // step depends on these fields.
        ViewUtils.inject(this, root);
    }

    public void setupWindow() {
        // Width is four fifths of the screen, e.g. a 1080-pixel screen gives 1080*4/5 = 864; the
        // multiplication runs before the integer division, so only the final result is truncated.
        setWidth(getScreenWidth(context) * 4 / 5);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // With clipping off, the window may extend past the screen edges, so the first row is
        // pushed down by the status bar height to keep it below the bar.
        setClippingEnabled(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp2px(context, 70));
        lp.setMargins(0, getStatusBarHeight(context), 0, 0);
        myCenterLayout.setLayoutParams(lp);
        // The background is black with alpha 0x90; a background drawable together with the
        // outside-touchable and focusable settings below lets outside taps and the back key
        // dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(0x90000000));
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.AnimationLeftFade);
    }

    public void setupViews() {
        // Icon glyphs in the eight text views come from this asset font; creating it throws if the
        // asset is missing.
        Typeface iconFonts = Typeface.createFromAsset(context.getAssets(),
                "iconfont/iconfont.ttf");
        userCenterText.setTypeface(iconFonts);
        needFinishText.setTypeface(iconFonts);
        carText.setTypeface(iconFonts);
        rightText.setTypeface(iconFonts);
        orderText.setTypeface(iconFonts);
        attendanceText.setTypeface(iconFonts);
        serviceText.setTypeface(iconFonts);
        callText.setTypeface(iconFonts);

        myCenterLayout.setOnClickListener(this);
        orderStatusZeroLayout.setOnClickListener(this);
        orderStatusOneLayout.setOnClickListener(this);
        carLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        attendanceLayout.setOnClickListener(this);

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadingImage(R.drawable.app_logo_36);
        // The profile fetch runs as the last construction step, so all views exist when the
        // callback fills them.
        loadUserInfo();
    }

    @Override
    public void onClick(View view) {
        // Every row except rl_item_4, the phone-call row, needs a logged-in session; when login is
        // needed, the login screen opens and the click does nothing else.
        if(view.getId() != R.id.rl_item_4) {
            if (NetworkUtils.needLogin()) {
                Intent intent = new Intent(context, LoginActivity.class);
                context.startActivity(intent);
                return;
            }
        }
        switch (view.getId()) {
            case R.id.rl_item_0:
                Intent intent = new Intent(context, MyCenterActivity.class);
                context.startActivity(intent);
                break;
            case R.id.rl_item_1:
                // rl_item_1 passes 0 and rl_item_2 passes 1 as the order_status extra to
                // OrderListActivity.
                openOrderList(0);
                break;
            case R.id.rl_item_2:
                openOrderList(1);
                break;
            case R.id.rl_item_3:
                startQueryActivity(new Intent(context, CarDescActivity.class));
                break;
            case R.id.rl_item_4:
                NetworkUtils.callPhone("4000000000",context);
                break;
            case R.id.rl_item_5:
                startQueryActivity(new Intent(context,AttendanceActivity.class));
                break;
        }
    }

    public void openOrderList(int order_status) {
        Intent intent = new Intent(context, OrderListActivity.class);
        intent.putExtra("order_status", order_status);
        startQueryActivity(intent);
    }

    /**
     * Adds a fixed query window to any intent: start_date is 30 days back and end_date is one day
     * ahead, both as formatted by DateUtils, with custom_query 0. The order, car and attendance
     * rows all go through here.
     */
    public void startQueryActivity(Intent intent) {

        String startDate = DateUtils.getDateOffsetDays(-30);
        String endDate = DateUtils.getDateOffsetDays(1);
        intent.putExtra("start_date", startDate);
        intent.putExtra("end_date", endDate);
        intent.putExtra("custom_query", 0);
        context.startActivity(intent);
    }

    public void loadUserInfo() {
        // Without login, only the login screen opens and user stays null, so nothing is filled in.
        // Otherwise the callback either stores and shows the profile or toasts the server's error
        // message.
        if (NetworkUtils.needLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            NetAPI.getInstance(context).fetchUserInfo(new NetAPI.SuccessCallback<UserBean>() {
                @Override
                public void onSuccess(UserBean user) {
                    if (user.success) {
                        LeftMenuPopup.this.user = user;
                        showUserInfo();
                    } else {
                        ToastUtils.showToast(user.error_msg);
                    }
                }
            });
        }
    }


    /**
     * Must run only after user is set; the phone is masked for display, and the raw number is also
     * used to request the QR code.
     */
    public void showUserInfo() {
        userMobile.setText(maskPhone(user.phone));
        qrcodeName.setText(user.name + "  个人推广专属二维码");
        loadQrcode(user.phone);
    }

    public void loadQrcode(String mobile) {
        // Exceptions thrown while issuing the request are logged here and do not reach the caller.
        try {
            NetAPI.getInstance(context).fetchWeixinQrcode(mobile, new NetAPI.SuccessCallback<String>() {
                @Override
                public void onSuccess(String qrcode_filepath) {
                    // A null or empty path leaves the current image untouched; otherwise Picasso
                    // shows ic_weixin_web while loading and if loading fails.
                    if (qrcode_filepath != null && !"".equals(qrcode_filepath)) {
                        Picasso.with(context).load(qrcode_filepath).placeholder(R.drawable.ic_weixin_web).error(R.drawable.ic_weixin_web).into(weixinQrcode);
                    }
                }
            });
        } catch (Exception mEx) {
            Logger.e("llyc_driver_tag", "个人中心--生成微信公众号推广二维码>>>Eeception:" + mEx.toString());
        }
    }


    // 获取屏幕宽度
    public static int getScreenWidth(Context mContext) {
        // Returns 0 for a null context or when reading the metrics fails, which would give the
        // popup zero width.
        int width = 0;
        if (mContext != null) {
            DisplayMetrics dm = null;
            try {
                if (mContext != null) {
                    dm = new DisplayMetrics();
                    dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
                }
                width = dm.widthPixels;
            } catch (Exception mEx) {
                mEx.printStackTrace();
            }
        }
        return width;
    }

    // 获取系统状态栏高度
    public static int getStatusBarHeight(Context mContext) {
        Class<?> dimenClass = null;
        Object dimenInstance = null;
        java.lang.reflect.Field field = null;
        int resourceId = 0;
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal status_bar_height dimension id by reflection, then
            // resolves it to pixels. Any failure along the way leaves the result at 0, so the
            // first row gets no top margin.
            dimenClass = Class.forName("com.android.internal.R$dimen");
            dimenInstance = dimenClass.newInstance();
            field = dimenClass.getField("status_bar_height");
            resourceId = Integer.parseInt(field.get(dimenInstance).toString());
            statusBarHeight = mContext.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception mEx) {
            mEx.printStackTrace();
        }
        return statusBarHeight;
    }

    // 获取屏幕高度
    public static int getScreenHeight(Context mContext) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    // 根据手机的分辨率从 dp 的单位 转成为 px(像素)
    public static int dp2px(Context context, float dpValue) {
        float dpi = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 70 dp at density 2.75 is 192.5,
        // and adding 0.5 gives 193.
        return (int) (dpValue * dpi + (float) 0.5);
    }


    public String maskPhone(String phoneStr) {
        // Only 11-character strings are masked: each digit with three digits before it and four
        // after becomes *, so 12345678901 turns into 123****8901. Other lengths come back
        // unchanged.
        if (phoneStr.length() == 11) {
            phoneStr = phoneStr.replaceAll("(?<=[\\d]{3})\\d(?=[\\d]{4})", "*");
        }
        return phoneStr;
    }

}
