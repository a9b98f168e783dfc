/*
 * Wraps a text-recognition SDK and a translation web API behind one eagerly built singleton.
 * startOCR counts each call per day in both SharedPreferences and a JSON file on external storage.
 * Once the count reaches 10 for a non-VIP user while ADSDK.mIsGDT is false, it asks the user to
 * watch an ad, and a finished ad resets the count to 0 before recognition. Recognition shrinks an
 * image over 1024 KB in place, sends it to the SDK and joins the returned words with newlines.
 * languange signs a form POST with an MD5 of appid, text, salt and key, and joins the translated
 * lines the same way.
 */
package com.zenmeza.liufreeocrpro.BdOCR;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.GeneralBasicParams;
import com.baidu.ocr.sdk.model.GeneralResult;
import com.baidu.ocr.sdk.model.WordSimple;
import com.google.gson.Gson;
import com.zenmeza.liufreeocrpro.App.ADSDK;
import com.zenmeza.liufreeocrpro.App.MyApp;
import com.zenmeza.liufreeocrpro.App.OnBasicListener;
import com.zenmeza.liufreeocrpro.Util.DataUtil;
import com.zenmeza.liufreeocrpro.Util.LayoutDialogUtil;
import com.zenmeza.liufreeocrpro.Util.LogUtil;
import com.zenmeza.liufreeocrpro.Util.TimeUtils;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.List;

import okhttp3.Call;

public class OCRAndLangueSDK {
    private static final String TAG = "OCRAndLangueSDK";

    private OCRAndLangueSDK() {
    }

    /**
     * Created at class load; the private constructor leaves getInstance as the only way to reach
     * it.
     */
    private static final OCRAndLangueSDK ourInstance = new OCRAndLangueSDK();

    public static OCRAndLangueSDK getInstance() {
        return ourInstance;
    }

    public void init() {
        // Success or failure of the token request is only logged; no caller is notified either
        // way.
        OCR.getInstance(MyApp.getContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                LogUtil.d(TAG, "获取token成功");
            }

            @Override
            public void onError(OCRError error) {
                LogUtil.d(TAG, "获取token失败");
            }
        }, MyApp.getContext());
    }

    public void startOCR(Context context3, String filePath, OnORCResultListener onORCResultListener) {
        // The stored count is read and written back plus one before any gating, so every call is
        // counted, including one that ends at the limit dialog.
        int num = OCRAndLangueSDK.getAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay());
        OCRAndLangueSDK.setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), num + 1);
        // VIP status and the ADSDK.mIsGDT flag each force the compared value to 0, so those users
        // never reach the limit. Example: stored count 10, no VIP → num_end 10 ≥ 10 → dialog;
        // stored 9 → 9 → recognition runs at once.
        int num_end = DataUtil.getVip(MyApp.getContext()) ? 0 : num;
        num_end = ADSDK.mIsGDT ? 0 : num_end;
        if (num_end >= 10) {
            // Cancelling the dialog does nothing further, and the result listener is never called.
            LayoutDialogUtil.showSureDialog(context3,
                    "温馨提示",
                    "为避免部分用户恶意调用接口，同时为了软件可持续发展，每天超出10次后，需完整观看广告才可继续识别哦，希望理解！",
                    true,
                    false,
                    "取消", "增加10次",
                    new LayoutDialogUtil.OnResultClickListener() {
                        @Override
                        public void result(boolean isSure) {
                            if (isSure) {
                                ADSDK.getInstance().showAD(MyApp.getContext(), false, new ADSDK.OnADFinishListener() {
                                    @Override
                                    public void result(boolean isFinish) {
                                        if (isFinish) {
                                            // A fully watched ad resets today's count to 0, so the
                                            // next ten calls read 0 through 9 and pass before the
                                            // dialog returns.
                                            OCRAndLangueSDK.setAccountingNum(MyApp.getContext(), TimeUtils.getAlarmTimeDay(), 0);
                                            resloveMethod(context3, filePath, onORCResultListener);
                                        } else {
                                            // An ad closed early only shows a toast; the result
                                            // listener gets nothing.
                                            ToastUtil.err("需要观看完整广告哦！");
                                        }
                                    }
                                });
                            }
                        }
                    });
        } else {
            resloveMethod(context3, filePath, onORCResultListener);
        }
    }

    /**
     * Every outcome, whether recognized text, an SDK error or a local exception, reaches the
     * listener as one plain string, so callers cannot tell text from an error message by type.
     */
    private void resloveMethod(Context context, String filePath, OnORCResultListener onORCResultListener) {
        try {
            final File file = new File(filePath);
            if (!file.exists()) {
                // An empty file created here has length 0, so the size check below skips
                // compression for it.
                file.createNewFile();
            }
            // Compresses in place when the file exceeds 1024 KB; the returned path is the same
            // file, so the result is not needed here.
            formatFileSize(filePath,1024);
            final StringBuffer sb_total = new StringBuffer();
            final GeneralBasicParams param = new GeneralBasicParams();
            // Asks the service to detect text orientation as well.
            param.setDetectDirection(true);
            param.setImageFile(file);
            OCR.getInstance(context).recognizeGeneralBasic(param,
                    new OnResultListener<GeneralResult>() {
                        @Override
                        public void onResult(GeneralResult result) {
                            // Each word entry becomes one line, so the text ends with a newline;
                            // an empty list yields an empty string.
                            List<WordSimple> wordSimpleList = result.getWordList();
                            for (WordSimple wordSimple : wordSimpleList) {
                                sb_total.append(wordSimple.getWords());
                                sb_total.append("\n");
                            }
                            if (onORCResultListener != null) {
                                onORCResultListener.result(sb_total.toString());
                            }
                        }

                        @Override
                        public void onError(OCRError error) {
                            LogUtil.d(TAG, "onResult: 文字识别失败：" + error.getMessage());
                            if (onORCResultListener != null) {
                                // Appending "" turns a null error message into the text "null"
                                // instead of passing null.
                                onORCResultListener.result(error.getMessage() + "");
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            if (onORCResultListener != null) {
                // Local failures, such as creating the file, arrive with a 识别错误 prefix.
                onORCResultListener.result("识别错误：" + e.getMessage());
            }
        }
    }

    /**
     * 格式化图片大小，超过 size KB 时压缩并覆盖原文件
     *
     * @param urlImageUploadTo
     * @param size
     * @return
     */
    public static String formatFileSize(String urlImageUploadTo, int size) {
        // size is in KB: with size 1024 the threshold is 1,048,576 bytes, and at or under it the
        // file is untouched and the path returned unchanged.
        File file = new File(urlImageUploadTo);
        Bitmap bitmap;
        if (file.length() > 1024 * size) {
            // The image is decoded at full resolution; later steps lower only JPEG quality, never
            // the pixel dimensions.
            bitmap = BitmapFactory.decodeFile(urlImageUploadTo);
            urlImageUploadTo = lessBitmap(bitmap, file);
        }
        return urlImageUploadTo;
    }

    public static String lessBitmap(Bitmap image, File fileImage) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);//质量压缩方法，这里100表示不压缩，把压缩后的数据存放到outputStream中
            // Quality steps down by 5 from 95 until the JPEG's size in whole KB (integer division)
            // is at most 1024. So a result just under 1025 KB already passes. Example: about 1500
            // KB at quality 100 → retry at 95, then 90, and so on.
            int options = 95;
            int num = 1024;
            //循环判断如果压缩后图片是否大于1024k,大于继续压缩
            while (outputStream.toByteArray().length / 1024 > num) {
                outputStream.reset();
                image.compress(Bitmap.CompressFormat.JPEG, options, outputStream);
                options -= 5;
            }
            // The compressed bytes are copied through a 10-byte buffer into a second array and
            // then written over the original file, which ends up holding JPEG data whatever its
            // former format.
            InputStream isBm = new ByteArrayInputStream(outputStream.toByteArray());
            FileOutputStream output = new FileOutputStream(fileImage);
            byte[] buffer = new byte[10];
            ByteArrayOutputStream byter = new ByteArrayOutputStream();
            int n;
            while ((n = isBm.read(buffer)) != -1) {
                byter.write(buffer, 0, n);
            }
            output.write(byter.toByteArray());
            byter.close();
            isBm.close();
            output.flush();
            output.close();
            return fileImage.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            // Failure returns the same path as success, so callers cannot tell whether the file
            // was rewritten.
            return fileImage.getAbsolutePath();
        }
    }

    /**
     * text is the recognized text or an error message.
     */
    public interface OnORCResultListener {
        void result(String text);
    }

    /**
     * 获取当天的识别次数
     *
     * @param context
     * @param currentTimeChecktoday
     * @return
     */
    public static int getAccountingNum(Context context, String currentTimeChecktoday) {
        int num = 0;
        // With external storage present the count comes from the JSON file; otherwise it comes
        // from SharedPreferences under a key suffixed with the given day.
        if (YYPerUtils.hasSD()) {
            // The name is ADSDK.appFlag followed by ocr.jar under AndroidData; the content is the
            // NumBean JSON written by saveOCRNum.
            File file = new File(Environment.getExternalStorageDirectory() + "/AndroidData", ADSDK.appFlag + "ocr.jar");
            if (file.exists()) {
                Gson gson = new Gson();
                String avatarCacheContent = getFileString(file);
                NumBean numBean = gson.fromJson(avatarCacheContent, NumBean.class);
                // A stored day other than today gives 0, so the count starts over each day without
                // the file being deleted. Today here is TimeUtils.getAlarmTimeDay(), not the
                // currentTimeChecktoday argument.
                if (numBean.getDay().equals(TimeUtils.getAlarmTimeDay())) {
                    num = numBean.getNum();
                }
                LogUtil.d(TAG, "num0000:" + num);
            }
        } else {
            // Mode 0 is MODE_PRIVATE; a missing key yields 0.
            num = context.getSharedPreferences("DataUtil_1", 0).getInt("setAccountingNum" + currentTimeChecktoday, 0);
        }
        return num;
    }

    /**
     * 设置当天的识别次数
     *
     * @param context
     * @param currentTimeChecktoday
     * @param value
     */
    public static void setAccountingNum(Context context, String currentTimeChecktoday, int value) {
        // The value always goes to SharedPreferences, where commit writes synchronously. It also
        // goes to the file when external storage is present, so whichever store getAccountingNum
        // reads holds it.
        context.getSharedPreferences("DataUtil_1", 0).edit().putInt("setAccountingNum" + currentTimeChecktoday, value).commit();
        if (YYPerUtils.hasSD()) {
            saveOCRNum(TimeUtils.getAlarmTimeDay(), value);
        }

    }

    /**
     * Replaces the whole file with a single JSON object of day and count; any I/O failure is
     * printed and otherwise ignored.
     */
    public static void saveOCRNum(String day, int num) {
        try {
            //定义一个NumBean对象
            NumBean numBean = new NumBean(day, num);
            //实例化一个Gson
            Gson gson = new Gson();
            //序列化
            String avatarCacheContent = gson.toJson(numBean);
            File file = new File(Environment.getExternalStorageDirectory() +
                    "/AndroidData");
            //目录不存在，则创建目录
            if (!file.exists()) {
                file.mkdirs();
            }
            File fileOcr = new File(Environment.getExternalStorageDirectory() +
                    "/AndroidData", ADSDK.appFlag + "ocr.jar");
            if (!fileOcr.exists()) {
                File parentFile = new File(fileOcr.getParent());
                parentFile.mkdirs();
                fileOcr.createNewFile();
            }
            //文件输出流
            FileOutputStream fileOutputStream = new FileOutputStream(fileOcr);
            //写出信息
            fileOutputStream.write(avatarCacheContent.getBytes());
            //关闭
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取文件文本内容
     */
    public static String getFileString(File file) {
        // Lines are joined without separators, so JSON split over lines still parses. A missing
        // file returns null; a read failure returns whatever was read before it.
        if (file.exists()) {
            String content = "";
            InputStream instream = null;
            BufferedReader reader = null;
            try {
                instream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(instream));
                String valueString = null;
                while ((valueString = reader.readLine()) != null)
                    // 行之间不保留换行符
                    content += valueString;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                    instream.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            return content;
        }
        return null;
    }

    /**
     * 翻译
     */
    public void languange(String translate_from, String translate_to, String q, OnBasicListener onBasicListener) {
        String appid = "YOUR_TRANSLATE_APP_ID";

        // The millisecond timestamp is the salt: it is posted in the form and also mixed into the
        // signature.
        long salt = System.currentTimeMillis();
        String security = "YOUR_TRANSLATE_SECRET_KEY";

        // The signature input order is appid, query text, salt, then security.
        String src = appid + q + salt + security; // 加密前的原文
        // strToMD5 already produces lowercase hex, so toLowerCase leaves it unchanged.
        String sign = strToMD5(src).toLowerCase();

        String url = "https://fanyi-api.baidu.com/api/trans/vip/translate";
        LogUtil.d(TAG, "翻译：" + url);
        // security appears only inside the signature and is not among the posted parameters.
        OkHttpUtils.post().url(url)
                .addHeader("Content-Type", "application/x-www-form-urlencoded")
                .addParams("q", q)
                .addParams("from", translate_from)
                .addParams("to", translate_to)
                .addParams("appid", appid)
                .addParams("salt", salt + "")
                .addParams("sign", sign)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        e.printStackTrace();
                        if (onBasicListener != null)
                            onBasicListener.result(false, "网络错误！");
                    }

                    @Override
                    public void onResponse(String response) {
                        LogUtil.d(TAG, "翻译结果：" + response);
                        try {
                            // Each trans_result entry's dst text becomes one line. A null list
                            // makes the loop throw, and the catch reports that as 解析错误.
                            LanguageBeanRes bean = new Gson().fromJson(response, LanguageBeanRes.class);
                            if (bean != null) {
                                if (onBasicListener != null) {
                                    List<LanguageBeanRes.TransResultBean> trans_result = bean.getTrans_result();
                                    StringBuffer sb = new StringBuffer();
                                    for (LanguageBeanRes.TransResultBean transResultBean : trans_result) {
                                        sb.append(transResultBean.getDst());
                                        sb.append("\n");
                                    }
                                    onBasicListener.result(true, sb.toString());
                                }
                            } else {
                                if (onBasicListener != null)
                                    onBasicListener.result(false, "解析错误！");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (onBasicListener != null)
                                onBasicListener.result(false, "解析错误！");
                        }

                    }
                });
    }

    /**
     * 计算字符串的 MD5 十六进制表示
     *
     * @param source
     * @return
     */
    public static String strToMD5(String source) {
        // Stays an empty string if the MD5 algorithm cannot be obtained.
        String s = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, and the signature of non-ASCII text
            // depends on it.
            md.update(source.getBytes());
            byte tmp[] = md.digest();// MD5 的计算结果是一个 128 位的长整数，
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < tmp.length; i++) {
                // Bytes are signed, so adding 256 maps -128..-1 to 128..255. Values under 16 get a
                // leading zero, so each byte gives exactly two hex digits (10 → "0a") and the
                // result is 32 lowercase characters.
                int j = tmp[i];
                if (j < 0) {
                    j += 256;
                }
                if (j < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(j));

            }
            s = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
