/*
 * Lists the screen actions the app offers; each constant carries its GroupEnum category, label,
 * drawable icon, description, prompt text and three flags. The constants fall into the OCR, Tool,
 * Zxing and Search groups. Those with needCut true expect the user to drag out a screen region
 * before acting. Every constant here passes false for isAs and true for isVIP.
 */
package com.zenmeza.liufreeocrpro.ScreenAction;

import com.zenmeza.liufreeocrpro.R;

public enum ScreenEnum {

    /*************************************************************
     * OCR部分
     */
    OCR_Cut(GroupEnum.OCR, "截屏识别", R.drawable.icon_ocr_cut, "通过拖动截屏，然后识别手机屏幕文字", "请拖动选择文字所在区域", false, true, true),
    /**
     * needCut is false here, unlike OCR_Cut, so no region is dragged for this action.
     */
    OCR_Photo(GroupEnum.OCR, "相册识别", R.drawable.ocr_photo, "通过选择相册，然后识别相册文字", "", false, true, false),
    OCR_Camera(GroupEnum.OCR, "拍照识别", R.drawable.ocr_camera, "通过拍照，然后提取拍照文字", "", false, true, false),

    Language_Cut(GroupEnum.OCR, "截屏翻译", R.drawable.icon_lan_cut, "通过拖动截屏，然后翻译屏幕文字", "请拖动选择目标文字所在区域", false, true, true),
    /**
     * Carries a drag prompt even though needCut is false, so code must not infer needCut from a
     * non-empty tip.
     */
    Language_Photo(GroupEnum.OCR, "相册翻译", R.drawable.icon_lan_photo, "通过选择相册，然后翻译图片文字", "请拖动选择目标文字所在区域", false, true, false),
    Language_Camera(GroupEnum.OCR, "拍照翻译", R.drawable.lan_camera, "通过拍照，然后翻译拍照文字", "请拖动选择目标文字所在区域", false, true, false),

    Copy(GroupEnum.OCR, "复制到剪切板", R.drawable.icon_copy, "通过拖动截屏，然后复制文字到剪切板", "请拖动选择文字所在区域", false, true, true),

    ShortCut(GroupEnum.Tool, "区域截图", R.drawable.icon_shorcut, "截图屏幕区域，并支持分享", "请拖动选择图片", false, true, true),
    /**
     * Full-screen capture: needCut is false although a tip is set.
     */
    ShortCutFull(GroupEnum.Tool, "全屏截图", R.drawable.icon_fullcut, "对屏幕进行全屏截图，并支持分享", "请拖动选择图片", false, true, false),
    Note_TEXT(GroupEnum.Tool, "文字笔记", R.drawable.icon_note_text, "提取目标文字并插入笔记", "请拖动选择要插入笔记的内容", false, true, true),
    Note_IMG(GroupEnum.Tool, "截图笔记", R.drawable.icon_note_png, "提取目标区域图标并插入笔记", "请拖动选择要插入笔记的区域", false, true, true),
    /**
     * Empty tip and needCut false: runs without any region prompt.
     */
    Matool(GroupEnum.Tool, "智能打码", R.drawable.icon_matool, "对屏幕进行全屏截图打码", "", false, true, false),
    WxPay(GroupEnum.Tool, "微信收付款", R.drawable.icon_pay_wx, "可一键打开微信收付款界面", "", false, true, false),
    WxCut(GroupEnum.Tool, "微信收藏", R.drawable.icon_wx_love, "可将截图内容直接添加到微信收藏", "请拖动选择图片", false, true, true),
    WxSend(GroupEnum.Tool, "发给微信好友", R.drawable.icon_wxsend, "可以截图，然后发送给微信好友", "请拖动选择图片", false, true, true),
    JingDonBuy(GroupEnum.Tool, "京东拍照购", R.drawable.icon_jindong, "对屏幕截图，然后发送到京东拍照购", "请拖动选择图片", false, true, true),
    TaoBaoBuy(GroupEnum.Tool, "淘宝拍立淘", R.drawable.icon_taobao, "对屏幕截图，然后发送到淘宝拍立淘", "请拖动选择图片", false, true, true),


    /**
     * The scan shortcuts all have empty tips and needCut false; their descriptions say they open
     * the named app's scanner.
     */
    WxZxing(GroupEnum.Zxing, "微信扫一扫", R.drawable.zxing_wx, "快速打开微信扫一扫", "", false, true, false),
    ZfbZxing(GroupEnum.Zxing, "支付宝扫一扫", R.drawable.zxing_zfb, "快速打开支付宝扫一扫", "", false, true, false),
    JDZxing(GroupEnum.Zxing, "京东扫一扫", R.drawable.zxing_jd, "快速打开京东扫一扫", "", false, true, false),
    MtZxing(GroupEnum.Zxing, "美团扫一扫", R.drawable.zxing_mt, "快速打开美团扫一扫", "", false, true, false),
    TbZxing(GroupEnum.Zxing, "淘宝扫一扫", R.drawable.zxing_taobao, "快速打开淘宝扫一扫", "", false, true, false),
    BBZxing(GroupEnum.Zxing, "B站扫一扫", R.drawable.zxing_bb, "快速打开B站扫一扫", "", false, true, false),
    FSZxing(GroupEnum.Zxing, "飞书扫一扫", R.drawable.zxing_fs, "快速打开飞书扫一扫", "", false, true, false),
    YsfZxing(GroupEnum.Zxing, "云闪付扫一扫", R.drawable.zxing_ysf, "快速打开云闪付扫一扫", "", false, true, false),

    /**
     * Zxing and Zxing_line decode a dragged region, so, unlike the scan shortcuts above, they set
     * needCut.
     */
    Zxing(GroupEnum.Zxing, "二维码识别", R.drawable.icon_zxing, "提取二维码内容，并自从自动调整", "请拖动选择二维码所在区域", false, true, true),
    Zxing_line(GroupEnum.Zxing, "条形码识别", R.drawable.icon_tiao, "提取条形码内容并在线查询", "请拖动选择条形码所在区域", false, true, true),


    /**
     * 搜索部分
     */
    Baidu(GroupEnum.Search, "百度搜索", R.drawable.icon_baidu, "通过百度搜索屏幕文字内容", "请拖动选择要百度的文字内容", false, true, true),
    Baike(GroupEnum.Search, "百科搜索", R.drawable.icon_baike, "通过百科搜索屏幕文字内容", "请拖动选择要百科的文字内容", false, true, true),

    JingDong(GroupEnum.Search, "京东搜索", R.drawable.icon_jingdon, "京东搜索目标文字相关信息", "请拖动选择要搜索的文字内容", false, true, true),
    /**
     * Reuses R.drawable.icon_taobao, the same icon as TaoBaoBuy, so icons do not uniquely identify
     * a constant.
     */
    Taobao(GroupEnum.Search, "淘宝搜索", R.drawable.icon_taobao, "淘宝搜索目标文字相关信息", "请拖动选择要搜索的文字内容", false, true, true),

    DouBan(GroupEnum.Search, "豆瓣搜索", R.drawable.icon_douban, "豆瓣搜索目标文字相关信息", "请拖动选择要搜索的文字内容", false, true, true),
    ZhiHu(GroupEnum.Search, "知乎搜索", R.drawable.icon_zhihu, "知乎搜索目标文字相关信息", "请拖动选择要搜索的文字内容", false, true, true),
    APP(GroupEnum.Search, "应用搜索", R.drawable.icon_store, "应用市场搜索目标文字相关信息", "请拖动选择要搜索的文字内容", false, true, true);


    /**
     * The fields are non-final and have setters, so a change made through a constant is seen
     * everywhere that constant is used for the rest of the process.
     */
    private GroupEnum mGroupEnum;
    private String name;//名字
    private int img;//显示的图标
    private String detial;//介绍简述
    private String tip;//提示语
    private boolean isAs;//是否为辅助功能
    private boolean isVIP;//是否为VIP功能点
    private boolean needCut;//是否需要拖动选择区域

    /**
     * Order matters: the three booleans are isAs, isVIP and needCut, matching the last three
     * values of each constant.
     */
    ScreenEnum(GroupEnum mGroupEnum, String name, int img, String detial, String tip, boolean isAs, boolean isVIP, boolean needCut) {
        this.mGroupEnum = mGroupEnum;
        this.name = name;
        this.img = img;
        this.detial = detial;
        this.tip = tip;
        this.isAs = isAs;
        this.isVIP = isVIP;
        this.needCut = needCut;

    }

    public GroupEnum getGroupEnum() {
        return mGroupEnum;
    }

    public void setGroupEnum(GroupEnum type) {
        this.mGroupEnum = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getDetial() {
        return detial;
    }

    public void setDetial(String detial) {
        this.detial = detial;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public boolean isAs() {
        return isAs;
    }

    public void setAs(boolean as) {
        isAs = as;
    }

    public boolean isVIP() {
        return isVIP;
    }

    public void setVIP(boolean VIP) {
        isVIP = VIP;
    }

    /**
     * True for constants that need the region drag before acting; read this instead of testing
     * whether the tip is empty.
     */
    public boolean isNeedCut() {
        return needCut;
    }

    public void setNeedCut(boolean needCut) {
        this.needCut = needCut;
    }
}
