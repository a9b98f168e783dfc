/*
 * The app's home screen: a grid of OCR and screen actions the user has bound, a side drawer of
 * links and settings, and switches for a notification shortcut and a floating ball. onCreate wires
 * the views, seeds default bindings on first launch and restores the notification and floating
 * ball. onResume re-reads stored flags and rebuilds the grid, so changes made elsewhere show up on
 * return. MyAdapter draws one tile per bound ScreenEnum plus a trailing add tile. Its long-press
 * writes the unbinding back through DataUtil. Drawer and toolbar buttons go through the single
 * onClick switch.
 */
package com.zenmeza.liufreeocrpro.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yyfloatviewlibrary.YYFloatViewSDK;
import com.zenmeza.liufreeocrpro.App.ADSDK;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.BindTool.OCRBindToolActivity;
import com.zenmeza.liufreeocrpro.History.OCRNoteHistoryListActivity;
import com.zenmeza.liufreeocrpro.Notic.NoticEnum;
import com.zenmeza.liufreeocrpro.Notic.NoticManager;
import com.zenmeza.liufreeocrpro.R;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenEnum;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenUtils;
import com.zenmeza.liufreeocrpro.Util.ActivityUtil;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.zenmeza.liufreeocrpro.Util.DebugUtli;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.zenmeza.liufreeocrpro.Util.PhoneUtil;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyGridView;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.List;

public class OCRMainActivityNew extends BaseActivity implements View.OnClickListener{

    TitleBarView mIdTitleBar;
    ImageView mIdHistory;
    LinearLayout mIdServer;
    LinearLayout mIdPrivate;
    TextView mIdBtExit;
    LinearLayout mIdLeft;
    DrawerLayout mIdDrawlayout;
    LinearLayout mIdTipLayout,mIdBtQuetion,mIdBtUpdate;
    TextView mIdVersion,mIdServerText,mIdTipMsg;
    ImageView mIdLogo;
    private MyAdapter mMyAdapter;
    MyGridView mIdGridviewMy;
    MyNameDetailView mIdNoticLayout,mIdFloatLayout;
    /**
     * Shared by the privacy, service and settings handlers; each one builds a new Intent into this
     * field before starting it.
     */
    private Intent mIntent;
    View mIdServerLine;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before anything else here, because every listener and setText below
        // uses fields that are null until it assigns them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ocrty_main_new);
        initView();
        initFirstData();
        // Outside debug builds, the app exits when YYSDK reports that the signature does not match
        // SignEnum.alijia2021.
        if(!DebugUtli.isDebugVersion(MyApp.getContext()) && !YYSDK.getInstance().isRightSign(SignEnum.alijia2021)){
            MyApp.getInstance().exit();
        }
        // The floating ball is restored only when both the overlay permission and the stored
        // preference hold; the switch below saves the preference but never shows the ball itself.
        if(YYPerUtils.hasOp() && DataUtil.getShowBall(MyApp.getContext())){
            MyApp.getInstance().showFloatView();
            YYFloatViewSDK.getInstance().show("locationMove");
        }
        // Restores the notification shortcut from the saved flag, so it comes back after a
        // restart.
        if(DataUtil.getCutNotic(MyApp.getContext())){
            NoticManager.getInstance().show(NoticEnum.CutNotic);
        }
        mIdVersion.setText("当前版本："+PhoneUtil.getAPPVersion());
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onBackClick(View backview) {
                // The title bar's back button opens the left drawer rather than leaving the
                // screen.
                mIdDrawlayout.openDrawer(Gravity.START);
            }

            @Override
            public void onMenuClick(View menuView) {
                ActivityUtil.skipActivity(OCRMainActivityNew.this,OCRSettingActivity.class);
            }

            @Override
            public void onTitleClick(View titleView) {

            }
        });
        mIdNoticLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checkVaule) {
                // Without notification permission the switch is forced back off and the preference
                // is left unchanged, so the stored flag never claims a notification that cannot be
                // posted.
                if(!YYPerUtils.hasNotic()){
                    ToastUtil.warning("请先打开通知栏权限！");
                    YYPerUtils.openNotic();
                    mIdNoticLayout.setChecked(false);
                }else{
                    DataUtil.setCutNotic(MyApp.getContext(),checkVaule);
                    // The notification is shown or hidden at once, unlike the floating ball
                    // switch, which only saves its flag.
                    if(checkVaule){
                        NoticManager.getInstance().show(NoticEnum.CutNotic);
                    }else{
                        NoticManager.getInstance().hide(NoticEnum.CutNotic);
                    }
                }
            }

            @Override
            public void onItemClick(View itemView) {

            }
        });
        mIdFloatLayout.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onChecked(boolean checkVaule) {
                // Same guard as the notification switch: with no overlay permission the switch
                // reverts and the settings screen opens.
                if(!YYPerUtils.hasOp()){
                    ToastUtil.warning("请先打开悬浮权限！");
                    mIdFloatLayout.setChecked(false);
                    YYPerUtils.openOp();
                }else{
                    DataUtil.setShowBall(MyApp.getContext(),checkVaule);
                }
            }

            @Override
            public void onItemClick(View itemView) {

            }
        });
    }

    /**
     * Runs its body only while the first-launch flag is set, then clears that flag. On a fresh
     * install the grid therefore starts with eight bound actions, and from then on the user's own
     * choices are kept.
     */
    private void initFirstData() {
        if(DataUtil.getFisrtData(MyApp.getContext())){
            DataUtil.setHasChose(MyApp.getContext(), ScreenEnum.OCR_Photo.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.OCR_Cut.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.OCR_Camera.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.Language_Cut.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.Matool.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.JingDonBuy.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.WxCut.toString(),true);
            DataUtil.setHasChose(MyApp.getContext(),ScreenEnum.Note_IMG.toString(),true);
            DataUtil.setFisrtData(MyApp.getContext(),false);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    @Override
    public void onResume() {
        super.onResume();
        // Re-synced on every resume so the switches match the stored flags, for example after a
        // toggle was refused for lack of permission.
        mIdNoticLayout.setChecked(DataUtil.getCutNotic(MyApp.getContext()));
        mIdFloatLayout.setChecked(DataUtil.getShowBall(MyApp.getContext()));
        checkBgOp();
        // Rebuilding here makes actions bound in OCRBindToolActivity appear when the user comes
        // back.
        showMyAction();
    }


    /**
     * Opens a mail app with a subject holding the app version and a body holding brand, model,
     * Android version and the IMEI from PhoneUtil. If no activity can handle ACTION_SENDTO,
     * startActivity throws and a warning toast is shown instead.
     */
    private void sendMail(){
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String info = getString(R.string.pbb)+PhoneUtil.getBrand()+"\n"+
                    getString(R.string.pdn)+PhoneUtil.getModel()+"\n"+
                    "【手机版本】: "+"Android"+PhoneUtil.getSystemVersion()+"\n"+
                    "【用户信息】:"+PhoneUtil.getIMEI(MyApp.getContext())+"\n"+
                    getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd)+PhoneUtil.getAPPVersion()); // 主题
            intent.putExtra(Intent.EXTRA_TEXT, info); // 正文
            startActivity(intent);
        } catch (Exception e) {
            YYSDK.toast(YYSDK.YToastEnum.warn,getString(R.string.pnsp));
            e.printStackTrace();
        }
    }



    /**
     * Walks ScreenEnum.values() in declaration order and keeps each value whose stored chosen flag
     * is true, so tile order follows the enum and not the order of binding.
     */
    private void showMyAction() {
        List<ScreenEnum> myList = new ArrayList<>();
        for (ScreenEnum screenEnum : ScreenEnum.values()) {

            boolean isok = DataUtil.getHasChose(this,screenEnum.toString());

            if(isok){
                myList.add(screenEnum);
            }
        }
        // A new adapter is built on each call instead of updating the old one; the list it gets is
        // the one that long-press removal later edits.
        mMyAdapter = new MyAdapter(myList);
        mIdGridviewMy.setAdapter(mMyAdapter);
    }


    /**
     * Holds the bound actions plus one extra slot for the add tile at the end.
     */
    private class MyAdapter extends BaseAdapter{

        List<ScreenEnum> mEnumList;
        public MyAdapter(List<ScreenEnum> screenEnumList) {
            mEnumList = screenEnumList;
        }

        @Override
        public int getCount() {
            // The extra slot is the add tile: with 3 bound actions the count is 4, positions 0 to
            // 2 are actions and position 3 opens the binding screen. With no bound actions only
            // the add tile is shown.
            return mEnumList.size()+1;
        }

        @Override
        public Object getItem(int position) {
            // Items are never read through the adapter; getView takes the enum straight from
            // mEnumList.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh view is inflated for every position and convertView is not reused, so no
            // state from an earlier tile can carry over.
            View itemview = View.inflate(OCRMainActivityNew.this,R.layout.ocr_menu_my,null);
            LinearLayout idMainLayout = itemview.findViewById(R.id.id_main_layout);
            ImageView idIcon = itemview.findViewById(R.id.id_icon);
            ImageView idAction = itemview.findViewById(R.id.id_action);
            TextView idName = itemview.findViewById(R.id.id_name);
            TextView idDetail = itemview.findViewById(R.id.id_detail);
            // Only the last position reaches this branch, because getCount adds exactly one past
            // the list size.
            if(position==mEnumList.size()){
                idAction.setVisibility(View.VISIBLE);
                idMainLayout.setVisibility(View.GONE);
                idAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.skipActivity(OCRMainActivityNew.this,OCRBindToolActivity.class);
                    }
                });
            }else{
                final ScreenEnum screenEnum = mEnumList.get(position);
                Glide.with(OCRMainActivityNew.this).load(screenEnum.getImg()).into(idIcon);
                idAction.setVisibility(View.GONE);
                idMainLayout.setVisibility(View.VISIBLE);
                idName.setText(screenEnum.getName());
                idDetail.setText(screenEnum.getDetial());
                itemview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap hands the enum to ScreenUtils, which decides what the action does.
                        ScreenUtils.getInstance().resloveType(OCRMainActivityNew.this,screenEnum);
                    }
                });

                // Long-press asks for confirmation before unbinding; a cancel leaves both the
                // stored flag and the list untouched.
                itemview.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        LayoutDialogUtil.showSureDialog(OCRMainActivityNew.this, "温馨提示", "您是否要取消绑定此动作？", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                            @Override
                            public void result(boolean isok) {
                                if(isok){
                                    // The stored flag is cleared first so the next showMyAction
                                    // also leaves the action out, then the same entry is dropped
                                    // from the live list.
                                    DataUtil.setHasChose(OCRMainActivityNew.this, screenEnum.toString(),false);
                                    mEnumList.remove(position);
                                    // notifyDataSetChanged rebuilds every tile, so each new
                                    // long-press listener captures the index its item holds after
                                    // the removal.
                                    MyAdapter.this.notifyDataSetChanged();
                                }

                            }
                        });
                        return true;
                    }
                });
            }

            return itemview;
        }
    }

    /**
     * Binds every view field from the layout and routes the seven drawer and header buttons to
     * this activity's onClick.
     */
    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mIdHistory = findViewById(R.id.id_history);
        mIdTipMsg = findViewById(R.id.id_tip_msg);
        mIdTipLayout = findViewById(R.id.id_tip_layout);
        mIdNoticLayout = findViewById(R.id.id_notic_layout);
        mIdFloatLayout = findViewById(R.id.id_float_layout);
        mIdGridviewMy = findViewById(R.id.id_gridview_my);
        mIdLogo = findViewById(R.id.id_logo);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdVersion = findViewById(R.id.id_version);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);
        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);

        mIdHistory.setOnClickListener(this);
        mIdTipLayout.setOnClickListener(this);
        mIdBtQuetion.setOnClickListener(this);
        mIdBtUpdate.setOnClickListener(this);
        mIdServer.setOnClickListener(this);
        mIdPrivate.setOnClickListener(this);
        mIdBtExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_bt_exit:
                // Exit needs confirmation; a cancel simply closes the dialog.
                LayoutDialogUtil.showSureDialog(this, "温馨提示", "您是否要退出APP?", true, true, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isok) {
                        if(isok){
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.id_bt_quetion:

                // Mail is composed only after the user confirms the feedback prompt.
                LayoutDialogUtil.showSureDialog(this, "问题反馈", "如果您在使用中遇到任何问题，可以通过发邮件到以下邮箱：\nfeedback@mail.example\n反馈问题或提出好的建议", true, true, "取消", "现在发邮件", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isok) {
                        if(isok){
                            sendMail();
                        }
                    }
                });
                break;
            case R.id.id_bt_update:
                try {
                    // Opens this app's page through a market: URI. If no store app handles it,
                    // startActivity throws and an error toast is shown.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.err("搜索失败");
                }
                break;
            case R.id.id_history:
                ActivityUtil.skipActivity(this,OCRNoteHistoryListActivity.class);
                break;
            case R.id.id_private:
                mIntent = new Intent(this,OCRWebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                // Check versions whose name starts with VV or OP get a different privacy page:
                // with nowCheckVersion "OP1" the URL is ADSDK.HOST plus "/privatev.html", and any
                // other prefix gets "/private.html".
                if(ADSDK.nowCheckVersion.startsWith("VV") || ADSDK.nowCheckVersion.startsWith("OP")){
                    mIntent.putExtra("url", ADSDK.HOST+"/privatev.html");
                }else{
                    mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                }
                startActivity(mIntent);
                break;
            case R.id.id_server:
                mIntent = new Intent(this,OCRWebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                // Same prefix rule as the privacy link, choosing "/serverv.html" or
                // "/server.html".
                if(ADSDK.nowCheckVersion.startsWith("VV") || ADSDK.nowCheckVersion.startsWith("OP")){
                    mIntent.putExtra("url", ADSDK.HOST+"/serverv.html");
                }else{
                    mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                }
                startActivity(mIntent);
                break;
            case R.id.id_tip_layout:
                // Explains the manual steps for allowing pop-ups from the background, then sends
                // the user to this app's system settings page if they accept.
                LayoutDialogUtil.showSureDialog(this, "操作步骤", "请按以下步骤开启:\n\n应用详情>权限管理>后台弹出界面>点击允许\n\n", true, false, "取消", "前往开启", new LayoutDialogUtil.OnResultClickListener() {
                    @Override
                    public void result(boolean isok) {
                        if(isok){
                            gotoSelfSetting(OCRMainActivityNew.this);
                        }
                    }
                });

                break;
        }
    }

    /**
     * The tip banner is visible exactly when background pop-up permission is missing; because
     * onResume calls this, the banner goes away once the user grants it and returns.
     */
    public void checkBgOp() {
        boolean isok = YYPerUtils.hasBgOp();
        if(isok){
            mIdTipLayout.setVisibility(View.GONE);
        }else{
            mIdTipLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Opens the system details page for this app. Any exception from building or starting the
     * intent is printed and ignored, so a device without the page just does nothing.
     */
    public void gotoSelfSetting(Context context) {
        try {
            mIntent = new Intent();
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // API 9 and up use the standard app details action with a package: URI; API 8 and
            // below go to the settings component with the package name as an extra. Between them
            // the two branches cover every SDK level.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
            } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
                mIntent.setAction(Intent.ACTION_VIEW);
                mIntent.setClassName("com.android.settings","com.android.icon_setting.InstalledAppDetails");
                mIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());//传包名
            }
            context.startActivity(mIntent);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
}
