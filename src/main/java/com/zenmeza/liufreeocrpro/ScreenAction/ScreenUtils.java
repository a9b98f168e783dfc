/*
 * Turns a ScreenEnum choice into one user action: capturing a screen region or the full screen,
 * picking or shooting a photo, or jumping into another installed app. For region captures the
 * bitmap is first saved as a PNG in the app's files directory. The saved path then drives OCR,
 * code decoding, note storage, sharing or a preview dialog. Recognised text reaches result screens
 * through the static DataUtil.ocrResult field, and the intent carries only the image path.
 * Activities start from the application context with FLAG_ACTIVITY_NEW_TASK, and the helpers for
 * package checks, URL schemes and sharing are reused across the cases.
 */
package com.zenmeza.liufreeocrpro.ScreenAction;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.zenmeza.liufreeocrpro.Activity.OCRMainActivityNew;
import com.zenmeza.liufreeocrpro.Activity.OCRWebViewActivity;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.BdOCR.OCRAndLangueSDK;
import com.zenmeza.liufreeocrpro.BdOCR.OCRLanguageActivity;
import com.zenmeza.liufreeocrpro.BdOCR.OCROCRResultActivity;
import com.zenmeza.liufreeocrpro.Bean.NoteBean;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.ToolMosaic.ToolProMosaicViewActivity;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.zenmeza.liufreeocrpro.Util.ImgUtil;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.zenmeza.liufreeocrpro.Util.TimeUtils;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyscreencutlibrary.SDK.YYScreenCutSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Eager singleton: the only instance is built when the class loads, and the private constructor
 * stops others from being created. Because of that, the mIntent field below is shared by every
 * caller.
 */
public class ScreenUtils {
    private static final ScreenUtils ourInstance = new ScreenUtils();

    public static ScreenUtils getInstance() {
        return ourInstance;
    }

    private ScreenUtils() {
    }


    /**
     * Entry point. When screenEnum.isNeedCut() is true, a region capture runs first and the switch
     * inside the capture callback picks the action. Otherwise the second switch handles the cases
     * that need no region capture. The context argument is used only for permission requests, and
     * every launch goes through MyApp.getContext(). An enum value that the applicable switch does
     * not name does nothing.
     */
    public void resloveType(Context context, ScreenEnum screenEnum) {
        if (screenEnum.isNeedCut()) {
            // A null or empty tip skips the toast, so capture modes without a hint start silently.
            String tip = screenEnum.getTip();
            if (!TextUtils.isEmpty(tip))
                YYSDK.toast(YYSDK.YToastEnum.warn, tip);

            // The null argument is passed straight to the capture SDK. The bitmap arrives in the
            // listener, and the cutSuccess flag is not read there.
            YYScreenCutSDK.getInstance().cutRect(MyApp.getContext(), null, new YYScreenCutSDK.OnCutListener() {
                @Override
                public void result(boolean cutSuccess, Bitmap bitmap) {
                    try {
                        // The file name is TimeUtils.createID() plus ".png", so an id "X" gives
                        // filesDir/X.png. A fresh id for each capture keeps earlier images from
                        // being written over, as long as the ids differ.
                        File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png");
                        // The parent directory is made before createNewFile, which throws
                        // IOException if the directory is missing. A file that already exists is
                        // reused and overwritten by the save below.
                        if (!file.exists()) {
                            File parentFile = new File(file.getParent());
                            parentFile.mkdirs();
                            file.createNewFile();
                        }
                        // Every case below hands on the path returned by saveBitmpToFile, not the
                        // File object. Any change to where images are stored must keep that return
                        // value pointing at the written image.
                        String imgPath = ImgUtil.saveBitmpToFile(bitmap, file);
                        // Only IOException is caught around this switch. The OCR-based cases only
                        // register a listener here, and their result handling runs when
                        // OCRAndLangueSDK calls back.
                        switch (screenEnum) {
                            case OCR_Cut:
                                // On non-empty text, the result is written to DataUtil.ocrResult
                                // before the result activity starts. That activity gets the text
                                // from there and receives only imgPath and the showJiao flag in
                                // its intent.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        // TextUtils.isEmpty treats both null and "" as a failure,
                                        // so a blank recognition shows the warning toast and opens
                                        // nothing.
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            //存到内存中操作，提供访问
                                            DataUtil.ocrResult = ocrResult;
                                            Intent intent = new Intent(MyApp.getInstance(), OCROCRResultActivity.class);
                                            intent.putExtra("imgPath", imgPath);
                                            intent.putExtra("showJiao", true);
                                            // NEW_TASK is required because the start uses the
                                            // application context rather than an activity.
                                            // CLEAR_TOP removes any activities that sit above an
                                            // existing instance of the target in the task.
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case Language_Cut:
                                // Language_Cut follows the same OCR path as OCR_Cut but opens the
                                // language activity, and it sends no showJiao extra.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            //存到内存中操作，提供访问
                                            DataUtil.ocrResult = ocrResult;
                                            Intent intent = new Intent(MyApp.getInstance(), OCRLanguageActivity.class);
                                            intent.putExtra("imgPath", imgPath);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case Baidu:
                                // Here the text is not stored in DataUtil. It is only embedded in
                                // the search URL that the web view activity loads.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            // The web view activity receives just a title and a
                                            // url extra; no image path is passed along.
                                            Intent intent = new Intent(MyApp.getInstance(), OCRWebViewActivity.class);
                                            intent.putExtra("title", "搜索结果");
                                            // Uri.encode percent-encodes the recognised text so it
                                            // fits inside a query parameter; for example "a b"
                                            // becomes "a%20b".
                                            intent.putExtra("url", "https://www.baidu.com/s?wd=" + Uri.encode(ocrResult));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });

                                break;
                            case Baike:
                                // Same flow as the previous case, with a different search URL.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            Intent intent = new Intent(MyApp.getInstance(), OCRWebViewActivity.class);
                                            intent.putExtra("title", "搜索结果");
                                            intent.putExtra("url", "https://baike.baidu.com/search/none?word=" + Uri.encode(ocrResult));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case Copy:
                                // Copy puts the recognised text on the system clipboard. If the
                                // clipboard lookup or write throws, the error is printed and the
                                // copy-success toast is skipped.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            try {
                                                // The cast targets android.content.ClipboardManager,
                                                // which is the type of the service that
                                                // CLIPBOARD_SERVICE returns.
                                                ClipboardManager clipboardManager = (ClipboardManager) MyApp.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                                                clipboardManager.setText(ocrResult);
                                                ToastUtil.success("已复制到剪切板！");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case Taobao:
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            // checkPackName returns true when the package is
                                            // missing, after showing its install toast, so the
                                            // web-view search runs only in that case. When the
                                            // package is installed, checkPackName returns false
                                            // and the else branch opens the same search through
                                            // the app's own URL scheme.
                                            if (checkPackName("com.taobao.taobao", "请先安装淘宝APP！")) {
                                                Intent intent = new Intent(MyApp.getInstance(), OCRWebViewActivity.class);
                                                intent.putExtra("title", "搜索结果");
                                                intent.putExtra("url", "https://s.taobao.com/search?q=" + Uri.encode(ocrResult));
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                MyApp.getContext().startActivity(intent);
                                            } else
                                                openUrlScheme(MyApp.getContext(), "taobao://s.taobao.com/search?q=" + Uri.encode(ocrResult));
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case JingDong:
                                // This case also loads a search page in the web view, with the
                                // encoded text passed as the keyword.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            Intent intent = new Intent(MyApp.getInstance(), OCRWebViewActivity.class);
                                            intent.putExtra("title", "搜索结果");
                                            // The query text is appended encoded, followed by a
                                            // fixed enc=utf-8 parameter.
                                            intent.putExtra("url", "https://search.jd.com/Search?keyword=" + Uri.encode(ocrResult) + "&enc=utf-8");
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case DouBan:
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case ZhiHu:
                                // Another web-view search, with the text sent as q and
                                // type=content.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            Intent intent = new Intent(MyApp.getInstance(), OCRWebViewActivity.class);
                                            intent.putExtra("title", "搜索结果");
                                            intent.putExtra("url", "https://www.zhihu.com/search?type=content&q=" + Uri.encode(ocrResult));
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case APP:
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                            Intent intent = new Intent(Intent.ACTION_VIEW);
                                            Uri uri = Uri.parse("market://search?q=" + Uri.encode(ocrResult));
                                            intent.setData(uri);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {
                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case ShortCut:
                                // ShortCut runs no OCR; the saved image is shown in the bottom
                                // dialog from LayoutDialogUtil.
                                LayoutDialogUtil.buttomImgDialog(MyApp.getContext(), imgPath);
                                break;
                            case WxCut:
                                // checkPackName is true when the package is absent, so this
                                // returns early after its toast and sharing runs only when the
                                // package is installed. The return leaves the whole listener,
                                // which is why these cases return instead of using break.
                                if (checkPackName("com.tencent.mm", "请先安装微信APP！"))
                                    return;
                                // The share targets a fixed activity class inside that package. If
                                // the component cannot be started, shareByApp's catch shows its
                                // own error toast.
                                shareByApp(imgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
                                break;
                            case WxSend:
                                if (checkPackName("com.tencent.mm", "请先安装微信APP！"))
                                    return;

                                shareByApp(imgPath, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                                break;
                            case JingDonBuy:
                                // This case and the next use the same missing-package check, then
                                // share the image straight to an image-search activity inside that
                                // package.
                                if (checkPackName("com.jingdong.app.mall", "请先安装京东APP！"))
                                    return;

                                shareByApp(imgPath, "com.jingdong.app.mall", "com.jingdong.app.mall.open.PhotoBuyActivity");
                                break;
                            case TaoBaoBuy:
                                if (checkPackName("com.taobao.taobao", "请先安装淘宝APP！"))
                                    return;

                                shareByApp(imgPath, "com.taobao.taobao", "com.etao.feimagesearch.IrpActivity");
                                break;
                            // Both code variants decode the same saved image. screenEnum is passed
                            // along, but resloveZxingImg does not branch on it.
                            case Zxing:
                            case Zxing_line:
                                resloveZxingImg(screenEnum, imgPath);
                                break;
                            case Note_TEXT:
                                // Note_TEXT runs OCR first. On success it stores a text note with
                                // the recognised text, the image path and TimeUtils.getDay(), then
                                // brings the main activity forward.
                                OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                    @Override
                                    public void result(String ocrResult) {
                                        if (TextUtils.isEmpty(ocrResult) == false) {
                                            YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");

                                            // The null first argument is handed to NoteBean as is.
                                            // The second argument is a fresh createID() value,
                                            // separate from the one used for the file name.
                                            NoteBeanSqlUtil.getInstance().add(new NoteBean(null, TimeUtils.createID(), ocrResult,
                                                    "text", imgPath,
                                                    TimeUtils.getDay()));

                                            YYSDK.toast(YYSDK.YToastEnum.success, "添加成功！");


                                            // CLEAR_TOP together with NEW_TASK returns to an
                                            // existing main activity instance and removes the
                                            // screens above it, instead of stacking a new copy.
                                            Intent intent = new Intent(MyApp.getInstance(), OCRMainActivityNew.class);
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            MyApp.getContext().startActivity(intent);
                                        } else {

                                            ToastUtil.warning("识别失败！");
                                        }
                                    }
                                });
                                break;
                            case Note_IMG:

                                // Note_IMG runs no OCR. The note has empty text and type "img", so
                                // only the image path carries its content.
                                NoteBeanSqlUtil.getInstance().add(new NoteBean(null, TimeUtils.createID(), "",
                                        "img", imgPath,
                                        TimeUtils.getDay()));

                                YYSDK.toast(YYSDK.YToastEnum.success, "添加成功！");

                                break;
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // These cases need no region capture: app jumps, full-screen captures, and photo or
            // camera picks. Each app jump first checks the package with hasPackName and stops
            // after an error toast if it is missing.
            switch (screenEnum) {
                case WxZxing:
                    if (!hasPackName(MyApp.getContext(), "com.tencent.mm")) {
                        ToastUtil.err("请先安装微信！");
                        return;
                    }
                    // wxZxing catches its own failures, so this call does not throw even if the
                    // launch intent cannot be built.
                    wxZxing(MyApp.getContext());
                    break;
                case ZfbZxing:
                    if (!hasPackName(MyApp.getContext(), "com.eg.android.AlipayGphone")) {
                        ToastUtil.err("请先安装支付宝！");
                        return;
                    }
                    zfbZxing(MyApp.getContext());
                    break;
                case ShortCutFull:
                    // ShortCutFull captures the whole screen, saves it the same way as the region
                    // path, then opens the bottom image dialog. Here every Exception is caught,
                    // not only IOException.
                    YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                        @Override
                        public void result(boolean cutSuccess, Bitmap bitmap) {
                            try {
                                File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png");
                                if (!file.exists()) {
                                    File parentFile = new File(file.getParent());
                                    parentFile.mkdirs();
                                    file.createNewFile();
                                }
                                String imgPath = ImgUtil.saveBitmpToFile(bitmap, file);
                                LayoutDialogUtil.buttomImgDialog(MyApp.getContext(), imgPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case WxPay:
                    if (!hasPackName(MyApp.getContext(), "com.tencent.mm")) {
                        ToastUtil.err("请先安装微信！");
                        return;
                    }
                    // WxPay sends an explicit action with a launch-type extra to the target
                    // package. If the start fails, the catch shows the install toast even though
                    // the package check above passed.
                    try {
                        //微信付款码
                        mIntent = new Intent("com.tencent.mm.ui.ShortCutDispatchAction");
                        // setPackage restricts resolution to that one package, so no other app can
                        // answer the action.
                        mIntent.setPackage("com.tencent.mm");
                        mIntent.putExtra("LauncherUI.Shortcut.LaunchType", "launch_type_offline_wallet");
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApp.getContext().startActivity(mIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.err("请先安装微信！");
                    }
                    break;
                case Matool:
                    // Matool captures the full screen, saves it as a PNG, then opens the mosaic
                    // activity with imgPath. Only NEW_TASK is added here, so an existing instance
                    // is not cleared.
                    YYScreenCutSDK.getInstance().cutFull(MyApp.getContext(), new YYScreenCutSDK.OnCutListener() {
                        @Override
                        public void result(boolean cutSuccess, Bitmap bitmap) {
                            try {
                                File file = new File(MyApp.getContext().getFilesDir(), TimeUtils.createID() + ".png");
                                if (!file.exists()) {
                                    File parentFile = new File(file.getParent());
                                    parentFile.mkdirs();
                                    file.createNewFile();
                                }
                                String imgPath = ImgUtil.saveBitmpToFile(bitmap, file);

                                Intent intent = new Intent(MyApp.getContext(), ToolProMosaicViewActivity.class);
                                intent.putExtra("imgPath", imgPath);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApp.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    break;
                case JDZxing:
                    if (!hasPackName(MyApp.getContext(), "com.jingdong.app.mall")) {
                        ToastUtil.err("请先安装京东！");
                        return;
                    }
                    // This jump passes a JSON object in the params query of a custom-scheme URI.
                    // The boolean that openUrlScheme returns is not checked here.
                    openUrlScheme(MyApp.getContext(), "openapp.jdmobile://virtual?params={\"category\":\"jump\",\"des\":\"saoasao\"}");
                    break;
                // The scan jumps from here down share one shape: a package check, then a
                // custom-scheme URI opened by openUrlScheme, which catches start failures and
                // returns false.
                case MtZxing:
                    if (!hasPackName(MyApp.getContext(), "com.sankuai.meituan")) {
                        ToastUtil.err("请先安装美团！");
                        return;
                    }
                    openUrlScheme(MyApp.getContext(), "imeituan://www.meituan.com/scanQRCode");
                    break;
                case TbZxing:
                    if (!hasPackName(MyApp.getContext(), "com.taobao.taobao")) {
                        ToastUtil.err("请先安装淘宝！");
                        return;
                    }
                    openUrlScheme(MyApp.getContext(), "taobao://tb.cn/n/scancode");
                    break;
                case BBZxing:
                    if (!hasPackName(MyApp.getContext(), "tv.danmaku.bili")) {
                        ToastUtil.err("请先安装哔哩哔哩！");
                        return;
                    }
                    openUrlScheme(MyApp.getContext(), "bilibili://qrcode");
                    break;
                case FSZxing:
                    if (!hasPackName(MyApp.getContext(), "com.ss.android.lark")) {
                        ToastUtil.err("请先安装飞书！");
                        return;
                    }
                    openUrlScheme(MyApp.getContext(), "feishu://applink.feishu.cn/client/qrcode/main");
                    break;
                case YsfZxing:
                    if (!hasPackName(MyApp.getContext(), "com.unionpay")) {
                        ToastUtil.err("请先安装云闪付！");
                        return;
                    }
                    openUrlScheme(MyApp.getContext(), "upwallet://native/scanCode");
                    break;
                case Language_Photo:
                    // Language_Photo requests storage permission with the caller's context. On
                    // grant, the picker opens for a single image; a denial leads to nothing
                    // further in this code.
                    YYPerUtils.sd(context, "读取相册需要申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean hasPer, String tip) {
                            if (hasPer) {
                                // chosePic is called with a count of 1, and onResult reads only
                                // index 0, so the list is expected to hold at least one photo.
                                YYChoseSDK.getInstance(MyApp.getContext()).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> choseImgs_path, boolean isOrigin) {
                                        // The chosen photo's own path is used directly; unlike
                                        // captures, nothing is copied into the files directory.
                                        String imgPath = choseImgs_path.get(0).path;

                                        OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                            @Override
                                            public void result(String ocrResult) {
                                                if (TextUtils.isEmpty(ocrResult) == false) {
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                                    //存到内存中操作，提供访问
                                                    DataUtil.ocrResult = ocrResult;
                                                    Intent intent = new Intent(MyApp.getInstance(), OCRLanguageActivity.class);
                                                    intent.putExtra("imgPath", imgPath);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    MyApp.getContext().startActivity(intent);
                                                } else {
                                                    ToastUtil.warning("识别失败！");
                                                }
                                            }
                                        });
                                    }

                                    // Cancelling the picker does nothing, leaving the user on the
                                    // current screen.
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    });
                    break;
                case OCR_Photo:
                    // OCR_Photo uses the same permission and picker flow as Language_Photo, but
                    // success opens the OCR result activity with showJiao set to true.
                    YYPerUtils.sd(context, "读取相册需要申请存储权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean hasPer, String tip) {
                            if (hasPer) {
                                YYChoseSDK.getInstance(MyApp.getContext()).chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> choseImgs_path, boolean isOrigin) {
                                        String imgPath = choseImgs_path.get(0).path;

                                        OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                            @Override
                                            public void result(String ocrResult) {
                                                if (TextUtils.isEmpty(ocrResult) == false) {
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                                    //存到内存中操作，提供访问
                                                    DataUtil.ocrResult = ocrResult;
                                                    Intent intent = new Intent(MyApp.getInstance(), OCROCRResultActivity.class);
                                                    intent.putExtra("imgPath", imgPath);
                                                    intent.putExtra("showJiao", true);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    MyApp.getContext().startActivity(intent);
                                                } else {
                                                    ToastUtil.warning("识别失败！");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    });
                    break;
                case OCR_Camera:
                    // OCR_Camera asks for camera permission instead of storage, and the SDK camera
                    // supplies the photo. The rest matches OCR_Photo.
                    YYPerUtils.camera(context, "拍照需要申请相机权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean hasPer, String tip) {
                            if (hasPer) {
                                YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> choseImgs_path, boolean isOrigin) {
                                        String imgPath = choseImgs_path.get(0).path;

                                        OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                            @Override
                                            public void result(String ocrResult) {
                                                if (TextUtils.isEmpty(ocrResult) == false) {
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                                    //存到内存中操作，提供访问
                                                    DataUtil.ocrResult = ocrResult;
                                                    Intent intent = new Intent(MyApp.getInstance(), OCROCRResultActivity.class);
                                                    intent.putExtra("imgPath", imgPath);
                                                    intent.putExtra("showJiao", true);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    MyApp.getContext().startActivity(intent);
                                                } else {
                                                    ToastUtil.warning("识别失败！");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    });
                    break;
                case Language_Camera:
                    // Language_Camera feeds a camera shot into the language activity, mirroring
                    // Language_Photo.
                    YYPerUtils.camera(context, "拍照需要申请相机权限哦", new OnPerListener() {
                        @Override
                        public void result(boolean hasPer, String tip) {
                            if (hasPer) {
                                YYChoseSDK.getInstance(MyApp.getContext()).camera(new YYChoseSDK.OnSelectListener() {
                                    @Override
                                    public void onResult(ArrayList<Photo> choseImgs_path, boolean isOrigin) {
                                        String imgPath = choseImgs_path.get(0).path;

                                        OCRAndLangueSDK.getInstance().startOCR(MyApp.getContext(), imgPath, new OCRAndLangueSDK.OnORCResultListener() {
                                            @Override
                                            public void result(String ocrResult) {
                                                if (TextUtils.isEmpty(ocrResult) == false) {
                                                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                                                    //存到内存中操作，提供访问
                                                    DataUtil.ocrResult = ocrResult;
                                                    Intent intent = new Intent(MyApp.getInstance(), OCRLanguageActivity.class);
                                                    intent.putExtra("imgPath", imgPath);
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                    MyApp.getContext().startActivity(intent);
                                                } else {
                                                    ToastUtil.warning("识别失败！");
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Decodes a code from the saved image with the ZXing CodeUtils helper. On success, the decoded
     * text goes into DataUtil.ocrResult and the OCR result activity opens. On failure, an error
     * toast is shown, and any exception thrown by analyzeBitmap itself is printed and otherwise
     * ignored.
     */
    private void resloveZxingImg(ScreenEnum screenEnum, String imgPath) {
        try {
            CodeUtils.analyzeBitmap(imgPath, new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    YYSDK.toast(YYSDK.YToastEnum.success, "识别成功");
                    //存到内存中操作，提供访问
                    DataUtil.ocrResult = result;
                    Intent intent = new Intent(MyApp.getInstance(), OCROCRResultActivity.class);
                    intent.putExtra("imgPath", imgPath);
                    // showJiao is false for decoded codes, while every OCR path in this class
                    // sends true.
                    intent.putExtra("showJiao", false);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    MyApp.getContext().startActivity(intent);
                }

                @Override
                public void onAnalyzeFailed() {
                    YYSDK.toast(YYSDK.YToastEnum.err, "解析失败！");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true when the package is NOT installed, after showing errTip as an error toast, so
     * callers treat a true result as "stop". Example: an installed package makes hasPackName
     * return true, so no toast appears and this returns false.
     */
    public static boolean checkPackName(String packName, String errTip) {
        boolean result = hasPackName(MyApp.getContext(), packName);
        if (!result) {
            YYSDK.toast(YYSDK.YToastEnum.err, errTip);
        }
        return !result;
    }

    /**
     * Scans getInstalledPackages(0) in order and compares each packageName exactly. It returns
     * true on the first match and false for a null list, an empty list or no match. Flag 0 asks
     * for no extra per-package data.
     */
    public static boolean hasPackName(Context context, String pkgName) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packLis = packageManager.getInstalledPackages(0);

        if (null != packLis) {
            for (int i = 0; i < packLis.size(); i++) {
                PackageInfo pack = packLis.get(i);
                if (pack.packageName.equals(pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Holds the last intent built by openUrlScheme, wxZxing, zfbZxing or the WxPay case. Each of
     * these assigns it before use, so no earlier value is read again. Because the class is a
     * singleton, the field is shared by all callers.
     */
    private Intent mIntent;

    /**
     * 打开scheme跳转
     */
    public boolean openUrlScheme(Context context, String url) {
        // Opens any URI through an implicit ACTION_VIEW intent. It returns false if Uri.parse or
        // startActivity throws, for example ActivityNotFoundException when no app handles the
        // scheme.
        try {
            Uri uri = Uri.parse(url);
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    /**
     * Shares one image file to an explicit activity in another package. An empty path stops with a
     * share-failure toast. Any exception while building or starting the intent is printed and
     * reported with an unsupported-device toast.
     */
    private void shareByApp(String filePath, String packName, String packAt) {
        try {
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.err("分享失败！");
                return;
            }

            Uri uri = Uri.fromFile(new File(filePath));
            // The authority packageName + ".fileprovider" must match the provider declared in the
            // manifest. The file must also lie under a path that provider exposes, or
            // getUriForFile throws into the catch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //Android 7.0起需通过FileProvider共享文件
                uri = FileProvider.getUriForFile(MyApp.getContext(), MyApp.getContext().getPackageName() + ".fileprovider", new File(filePath));
            }
            Intent openCameraIntent = new Intent();
            openCameraIntent.setAction(Intent.ACTION_SEND);

            openCameraIntent.putExtra(Intent.EXTRA_STREAM, uri);
            openCameraIntent.setType("image/*");
            // setComponent makes the intent explicit, so the chooser offers only that one target.
            ComponentName cn = new ComponentName(packName, packAt);
            openCameraIntent.setComponent(cn);

            openCameraIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent intent = Intent.createChooser(openCameraIntent, "分享到");
            // The chooser also needs NEW_TASK, because it is the intent actually started from the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.err("此手机不支持！");
        }
    }

    /**
     * 微信扫一扫
     */
    public void wxZxing(Context context) {
        // Takes the package's launch intent and adds a boolean extra for that app.
        // getLaunchIntentForPackage returns null when the package has no launcher entry; the
        // putExtra call then throws NullPointerException, which lands in the catch and shows the
        // install toast.
        try {
            mIntent = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            mIntent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装微信！");
        }
    }

    /**
     * 支付宝扫一扫
     */
    public void zfbZxing(Context context) {
        try {
            // A fixed scheme URI with a saId query parameter. If no app handles it, startActivity
            // throws and the catch shows the install toast.
            Uri uri = Uri.parse("alipayqr://platformapi/startapp?saId=10000007");
            mIntent = new Intent(Intent.ACTION_VIEW, uri);
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(mIntent);
        } catch (Exception e) {
            ToastUtil.err("请先安装支付宝！");
        }
    }
}
