/*
 * Runs each ScreenEnum action through ScreenUtils.resloveType and checks what follows: the screen
 * started, the text left in DataUtil.ocrResult, the latest toast, the clipboard, saved notes or a
 * dialog. Most tests first put a picture where the screen capture is read, with screen() or
 * screenCode. Recognition and translation finish on other threads, so those results are waited for
 * with await or awaitStarted. Actions that finish at once are checked straight after with
 * started() or toast(). Any other app counts as present only once install() has added it.
 */
package com.zenmeza.liufreeocrpro;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.zenmeza.liufreeocrpro.Activity.OCRMainActivityNew;
import com.zenmeza.liufreeocrpro.Activity.OCRWebViewActivity;
import com.zenmeza.liufreeocrpro.BdOCR.OCRAndLangueSDK;
import com.zenmeza.liufreeocrpro.BdOCR.OCRLangEnum;
import com.zenmeza.liufreeocrpro.BdOCR.OCRLanguageActivity;
import com.zenmeza.liufreeocrpro.BdOCR.OCROCRResultActivity;
import com.zenmeza.liufreeocrpro.Bean.NoteBeanSqlUtil;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenEnum;
import com.zenmeza.liufreeocrpro.ScreenAction.ScreenUtils;
import com.zenmeza.liufreeocrpro.ToolMosaic.ToolProMosaicViewActivity;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.zenmeza.liufreeocrpro.Util.TimeUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ActionsTest extends AppTest {
    /**
     * The text that recognising text.png yields, trailing newline included. The OCR, clipboard and
     * note checks compare against it, and the search URLs embed it encoded.
     */
    private static final String TEXT = "Hello OCR 2026\n";

    /**
     * context is either the application, as when the floating ball triggers an action, or an
     * activity; it is passed on unchanged.
     */
    private static void run(android.content.Context context, ScreenEnum action) {
        ScreenUtils.getInstance().resloveType(context, action);
    }

    /** Runs an action from the main screen that picks a photo (album) or takes one (camera) of text.png. */
    private Intent pickAndAwait(ScreenEnum action, boolean camera) throws Exception {
        // Photo and camera actions start activities for a result, so they need a real activity as
        // host and cannot run from app.
        OCRMainActivityNew main = start(OCRMainActivityNew.class);
        run(main, action);
        // The permission request comes first; only after it is granted does the picker or camera
        // request follow.
        permit(main, true);
        if (camera) {
            // peek leaves the request queued, so answerPicker can still take it off and answer it.
            Intent request = shadowOf(main).peekNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
            Uri out = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // Plays the camera app: text.png is written into the EXTRA_OUTPUT uri the app chose.
            // The result then carries null data, so the app has to read the photo from its own
            // uri.
            try (InputStream in = getClass().getResourceAsStream("/text.png");
                 OutputStream photo = app.getContentResolver().openOutputStream(out)) {
                in.transferTo(photo);
            }
            answerPicker(main, null);
        } else {
            // Plays the album app: the answer is a file: uri of a copy, and
            // ocrPhotoAndCameraRecogniseThePicture later compares sizes with this file.
            answerPicker(main, new Intent().setData(Uri.fromFile(copy("text.png", new File(app.getFilesDir(), "p.png")))));
        }
        return awaitStarted();
    }

    private void assertScreen(Class<?> expected, Intent intent) {
        assertEquals(expected.getName(), intent.getComponent().getClassName());
    }

    /** Makes the screen show a code of the given format holding text. */
    private void screenCode(String text, BarcodeFormat format, int width, int height) throws Exception {
        // Pixel i maps to column i % width and row i / width. For example, with width 300, i = 301
        // is (1, 1). Set modules become black, the rest white, and the PNG replaces whatever
        // screen() last wrote at the same path.
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int[] pixels = new int[width * height];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = matrix.get(i % width, i / width) ? 0xFF000000 : 0xFFFFFFFF;
        }
        try (OutputStream out = new FileOutputStream(new File(app.getExternalFilesDir(null), "screen.png"))) {
            Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void ocrCutShowsTheRecognisedTextAndThePicture() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.OCR_Cut);
        // The toast is checked before any waiting, so it is already shown when resloveType
        // returns.
        assertEquals("请拖动选择文字所在区域", toast());
        Intent result = awaitStarted();
        assertScreen(OCROCRResultActivity.class, result);
        // The test checks the shared DataUtil.ocrResult, then that the result screen's edit box
        // shows the same text and that its image view holds a bitmap.
        assertEquals(TEXT, DataUtil.ocrResult);
        OCROCRResultActivity screen = start(OCROCRResultActivity.class, result);
        assertEquals(TEXT, ((TextView) screen.findViewById(R.id.id_edit)).getText().toString());
        assertTrue(((ImageView) screen.findViewById(R.id.id_img)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void ocrPhotoAndCameraRecogniseThePicture() throws Exception {
        Intent photo = pickAndAwait(ScreenEnum.OCR_Photo, false);
        assertScreen(OCROCRResultActivity.class, photo);
        // Equal byte lengths of p.png and the file named in imgPath are taken to mean that the
        // picked picture arrived unchanged.
        assertEquals(new File(app.getFilesDir(), "p.png").length(), new File(photo.getStringExtra("imgPath")).length());
        // Cleared so that the camera check cannot pass on text left over from the album run.
        DataUtil.ocrResult = null;
        assertScreen(OCROCRResultActivity.class, pickAndAwait(ScreenEnum.OCR_Camera, true));
        assertEquals(TEXT, DataUtil.ocrResult);
    }

    @Test
    public void languageActionsOpenTheTranslateScreenWhichTranslates() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.Language_Cut);
        Intent translate = awaitStarted();
        assertScreen(OCRLanguageActivity.class, translate);
        OCRLanguageActivity screen = start(OCRLanguageActivity.class, translate);
        ((Spinner) screen.findViewById(R.id.id_to)).setSelection(OCRLangEnum.jp.ordinal());
        screen.findViewById(R.id.id_translate).performClick();
        TextView result = screen.findViewById(R.id.id_result);
        await(() -> result.length() > 0);
        // The "[jp] " prefix comes from the translate answer of the OkHttp client that AppTest
        // installs before each test.
        assertEquals("[jp] Hello OCR 2026\n", result.getText().toString());
        ((TextView) screen.findViewById(R.id.id_edit)).setText("");
        screen.findViewById(R.id.id_translate).performClick();
        await(() -> "解析错误！".equals(toast()));

        // The picture-based translate actions end on the same screen. pickAndAwait starts a new
        // main screen for each run.
        assertScreen(OCRLanguageActivity.class, pickAndAwait(ScreenEnum.Language_Photo, false));
        assertScreen(OCRLanguageActivity.class, pickAndAwait(ScreenEnum.Language_Camera, true));
    }

    @Test
    public void copyPutsTheTextOnTheClipboard() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.Copy);
        await(() -> "已复制到剪切板！".equals(toast()));
        assertEquals(TEXT, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void searchesOpenTheirPageOrApp() throws Exception {
        screen("text.png");
        // Uri.encode turns each space in TEXT into %20 and the final newline into %0A. Each pair
        // gives an action name and the exact URL its web screen must get.
        String[][] pages = {
                {"Baidu", "https://www.baidu.com/s?wd=" + Uri.encode(TEXT)},
                {"Baike", "https://baike.baidu.com/search/none?word=" + Uri.encode(TEXT)},
                {"JingDong", "https://search.jd.com/Search?keyword=" + Uri.encode(TEXT) + "&enc=utf-8"},
                {"ZhiHu", "https://www.zhihu.com/search?type=content&q=" + Uri.encode(TEXT)},
                {"Taobao", "https://s.taobao.com/search?q=" + Uri.encode(TEXT)}};
        for (String[] page : pages) {
            run(app, ScreenEnum.valueOf(page[0]));
            Intent web = awaitStarted();
            assertScreen(OCRWebViewActivity.class, web);
            assertEquals(page[1], web.getStringExtra("url"));
        }
        // Taobao is the last entry in the loop. Without its app it opens the web page and also
        // toasts, so this latest toast is Taobao's.
        assertEquals("请先安装淘宝APP！", toast());
        install("com.taobao.taobao");
        run(app, ScreenEnum.Taobao);
        assertEquals("taobao://s.taobao.com/search?q=" + Uri.encode(TEXT), awaitStarted().getDataString());
        run(app, ScreenEnum.APP);
        assertEquals("market://search?q=" + Uri.encode(TEXT), awaitStarted().getDataString());
        // DouBan starts no screen; the only trace it leaves is the toast waited for here.
        run(app, ScreenEnum.DouBan);
        await(() -> "识别成功".equals(toast()));
        assertNull(started());
    }

    @Test
    public void shortCutsShowThePictureToShare() throws Exception {
        screen("text.png");
        // Both shortcut actions show the picture dialog of LayoutDialogUtil.buttomImgDialog. Its
        // share button dismisses the dialog and starts a chooser.
        for (ScreenEnum action : new ScreenEnum[]{ScreenEnum.ShortCut, ScreenEnum.ShortCutFull}) {
            run(app, action);
            ShadowDialog.getLatestDialog().findViewById(R.id.bt_share).performClick();
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            // The authority shows that a FileProvider content uri was shared, not a file uri.
            assertEquals("com.zenmeza.liufreeocrpro.fileprovider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        }
    }

    @Test
    public void noteActionsSaveTextAndPictureNotes() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.Note_IMG);
        assertEquals("添加成功！", toast());
        // AppTest drops the notes store's singleton before each test, so exactly one picture note
        // is expected.
        assertEquals(1, NoteBeanSqlUtil.getInstance().searchAllByType("img").size());
        run(app, ScreenEnum.Note_TEXT);
        // The text note is saved only after recognition, which then opens the main screen, so the
        // start is awaited.
        assertScreen(OCRMainActivityNew.class, awaitStarted());
        assertEquals(TEXT, NoteBeanSqlUtil.getInstance().searchAllByType("text").get(0).getNoteText());
    }

    @Test
    public void sendToAppActionsNeedTheAppAndOpenItsScreen() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.WxCut);
        assertEquals("请先安装微信APP！", toast());
        // Without WeChat the action only toasts and starts nothing.
        assertNull(started());
        install("com.tencent.mm");
        // Taobao is needed for the TaoBaoBuy row.
        install("com.taobao.taobao");
        Object[][] targets = {
                {ScreenEnum.WxCut, "com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI"},
                {ScreenEnum.WxSend, "com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"},
                {ScreenEnum.TaoBaoBuy, "com.taobao.taobao", "com.etao.feimagesearch.IrpActivity"}};
        for (Object[] target : targets) {
            run(app, (ScreenEnum) target[0]);
            // The started intent wraps the one aimed at the other app in EXTRA_INTENT, and that
            // inner intent's component names the app's screen.
            Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(new ComponentName((String) target[1], (String) target[2]), share.getComponent());
        }
        // JingDong's app was never installed, so this action only toasts.
        run(app, ScreenEnum.JingDonBuy);
        assertEquals("请先安装京东APP！", toast());
    }

    @Test
    public void codesAreDecodedOrTheFailureIsToasted() throws Exception {
        screenCode("qr text 1", BarcodeFormat.QR_CODE, 300, 300);
        run(app, ScreenEnum.Zxing);
        // started() is read without waiting, so decoding is done by the time resloveType returns.
        Intent result = started();
        assertScreen(OCROCRResultActivity.class, result);
        // The default of true makes the check fail if the extra is missing, so the extra must be
        // present and false.
        assertFalse(result.getBooleanExtra("showJiao", true));
        assertEquals("qr text 1", DataUtil.ocrResult);
        // A one-dimensional CODE_128 picture for the line-code action, wider than it is high.
        screenCode("20261217", BarcodeFormat.CODE_128, 400, 120);
        run(app, ScreenEnum.Zxing_line);
        assertScreen(OCROCRResultActivity.class, started());
        assertEquals("20261217", DataUtil.ocrResult);
        // text.png holds no code, so the QR action must report failure instead of starting a
        // screen.
        screen("text.png");
        run(app, ScreenEnum.Zxing);
        assertEquals("解析失败！", toast());
    }

    @Test
    public void scanShortcutsAndPayNeedTheirAppAndOpenIt() {
        // Neither app is installed yet, so both actions only toast.
        run(app, ScreenEnum.ZfbZxing);
        assertEquals("请先安装支付宝！", toast());
        run(app, ScreenEnum.WxPay);
        assertEquals("请先安装微信！", toast());
        assertNull(started());
        install("com.eg.android.AlipayGphone");
        install("com.tencent.mm");
        // The bilibili package is needed for BBZxing.
        install("tv.danmaku.bili");
        run(app, ScreenEnum.ZfbZxing);
        assertEquals("alipayqr://platformapi/startapp?saId=10000007", started().getDataString());
        run(app, ScreenEnum.WxPay);
        Intent pay = started();
        // WeChat's offline wallet is opened through an action and a launch-type extra, not through
        // a uri.
        assertEquals("com.tencent.mm.ui.ShortCutDispatchAction", pay.getAction());
        assertEquals("launch_type_offline_wallet", pay.getStringExtra("LauncherUI.Shortcut.LaunchType"));
        run(app, ScreenEnum.BBZxing);
        assertEquals("bilibili://qrcode", started().getDataString());
    }

    @Test
    public void mosaicPixelatesWhatTheFingerCoversAndSavesToShare() throws Exception {
        screen("text.png");
        run(app, ScreenEnum.Matool);
        Intent intent = started();
        ToolProMosaicViewActivity mosaic = start(ToolProMosaicViewActivity.class, intent);
        ImageView img = mosaic.findViewById(R.id.id_img);
        Bitmap bitmap = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // Two points in bitmap coordinates, (20, 30) and (300, 30), are mapped through the image
        // matrix into view coordinates. That way the touch lands on those bitmap pixels however
        // the picture is scaled.
        float[] from = {20, 30, 300, 30};
        img.getImageMatrix().mapPoints(from);
        long now = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        img.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, from[2], from[3], 0));
        // The 9 by 9 block with its corner at (144, 27) covers row 30, which the finger crossed,
        // so all its pixels must match the first. The bitmap is the drawable's own, so the mosaic
        // is checked where it was drawn.
        int[] block = new int[9 * 9];
        bitmap.getPixels(block, 0, 9, 144, 27, 9, 9);
        for (int pixel : block) {
            assertEquals(block[0], pixel);
        }
        // Save opens the picture dialog, and sharing from it exposes the saved file's uri.
        mosaic.findViewById(R.id.id_save).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_share).performClick();
        Uri saved = ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // A name other than the imgPath the screen received shows that saving wrote a new file.
        assertNotEquals(new File(intent.getStringExtra("imgPath")).getName(), saved.getLastPathSegment());
    }

    @Test
    public void theEleventhOcrOfADayAsksForAnAdWhichIsRefused() throws Exception {
        screen("text.png");
        // Today's count is set to 9, so this run is the 10th, goes through normally and leaves the
        // count at 10.
        OCRAndLangueSDK.setAccountingNum(app, TimeUtils.getAlarmTimeDay(), 9);
        run(app, ScreenEnum.OCR_Cut);
        awaitStarted();
        assertEquals(10, OCRAndLangueSDK.getAccountingNum(app, TimeUtils.getAlarmTimeDay()));
        // The 11th run asks first with showSureDialog, and its message names the daily limit.
        run(app, ScreenEnum.OCR_Cut);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(ask).getMessage().toString().contains("每天超出10次"));
        // The ad is not watched here, so agreeing ends in a toast. The count is still raised to
        // 11, and once queued work has run no screen has been started.
        answer(true);
        assertEquals("需要观看完整广告哦！", toast());
        assertEquals(11, OCRAndLangueSDK.getAccountingNum(app, TimeUtils.getAlarmTimeDay()));
        idle();
        assertNull(started());
    }

    @Test
    public void anEmptyRecognitionSaysItFailed() throws Exception {
        // blank.png holds no text, so recognition ends in the failure toast and no screen is
        // started.
        screen("blank.png");
        run(app, ScreenEnum.OCR_Cut);
        await(() -> "识别失败！".equals(toast()));
        assertNull(started());
    }
}
