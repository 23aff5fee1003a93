/*
 * Builds a native ad banner as a tree of Android views from the material and layout choices held
 * in a NativeBannerBuilder, and reports the result through a NativeBannerListener. render chooses
 * a path from the builder's layout type. It can download a media image with Volley and then build,
 * build straight from views the caller supplied, or build a template of empty placeholder views.
 * Each build wraps the caller's container in a white RelativeLayout, puts a header strip at the
 * top and a media row below it, and places children with RelativeLayout rules that refer to the
 * fixed ids set in the constructor. getMediaSize turns the builder's media type, size mode and
 * dimensions into layout sizes for the media view. A destroyed flag is checked between build
 * steps; after the first check, a build that finds it set returns without any callback.
 */
package ads.nativebanner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;

import util.SystemUtils;
import utils.DisplayUtils;

/**
 * Extends RelativeLayout so a finished tree can be attached to this view itself. The constructor
 * only stores the builder and the ids, so nothing is shown until render is called.
 */
public class NativeBannerView extends RelativeLayout {
  /**
   * Receives the outcome of render. onRenderFail gets a message for missing material, an empty
   * media URL or a failed image request. onRenderSuccess is called at the end of the image path
   * when renderMode is 0, and at the end of the template path, in both cases only when a listener
   * is set.
   */
  public interface NativeBannerListener {
    void onRenderFail(String message);

    void onRenderSuccess(NativeBannerView view);
  }

  /**
   * Mutable holder for ad material and layout choices. Setters return this for chaining. build
   * passes this same builder, not a copy, to the view, and the view later writes back into it: the
   * download path sets the media view, type, size mode and drawable, and the video build stores
   * the views it creates.
   */
  public static class NativeBannerBuilder {
    private View adChoiceView;
    /**
     * Width divided by height. getMediaSize uses it only for mediaType 3, and only when it is
     * above zero.
     */
    private float aspectRatio;
    private String callToAction;
    /**
     * Must be a TextView when set, because the image and video builds cast it to TextView and
     * would throw ClassCastException otherwise.
     */
    private View callToActionView;
    /**
     * Caller-owned ViewGroup that each build adds into a new white RelativeLayout. It must not
     * already have a parent, or ViewGroup.addView throws IllegalStateException.
     */
    private ViewGroup container;
    private String desc;
    private TextView descView;
    private View iconView;
    /**
     * Read by render: 0 downloads mediaUrl first, 1 builds from the supplied views, 2 builds the
     * empty template. Any other value does nothing.
     */
    private int layoutType;
    private Drawable mediaDrawable;
    private int mediaHeight;
    private String mediaUrl;
    /**
     * Required by the image and video builds, which report onRenderFail when it is null. The
     * download path replaces it with an ImageView that holds the bitmap.
     */
    private View mediaView;
    private int mediaWidth;
    /**
     * Selects the sizing rule in getMediaSize: 0 derives the size from mediaDrawable, 1 uses
     * mediaWidth and mediaHeight, 2 fixes one side, and 3 uses aspectRatio.
     */
    private int mediaType;
    /**
     * 0 selects the image layout and any other value selects the video layout. The image path
     * reports success only in mode 0.
     */
    private int renderMode = 0;
    /**
     * 1 fixes the media width at 100dp and derives the height; 2 fixes the height at 56dp and
     * derives the width.
     */
    private int sizeMode = 1;
    private String title;
    private TextView titleView;

    public NativeBannerBuilder setMediaDrawable(Drawable mediaDrawable) {
      this.mediaDrawable = mediaDrawable;
      return this;
    }

    public NativeBannerBuilder setMediaType(int mediaType) {
      this.mediaType = mediaType;
      return this;
    }

    public NativeBannerBuilder setMediaUrl(String mediaUrl) {
      this.mediaUrl = mediaUrl;
      return this;
    }

    public NativeBannerBuilder setMediaView(View mediaView) {
      this.mediaView = mediaView;
      return this;
    }

    public NativeBannerBuilder setMediaWidth(int mediaWidth) {
      this.mediaWidth = mediaWidth;
      return this;
    }

    public NativeBannerBuilder setContainer(ViewGroup container) {
      this.container = container;
      return this;
    }

    public NativeBannerBuilder setLayoutType(int layoutType) {
      this.layoutType = layoutType;
      return this;
    }

    public NativeBannerBuilder setTitle(String title) {
      this.title = title;
      return this;
    }

    public NativeBannerBuilder setTitleView(TextView titleView) {
      this.titleView = titleView;
      return this;
    }

    /**
     * Passes this builder by reference, so changes made to it after build but before render still
     * take effect.
     */
    public NativeBannerView build(Context context) {
      return new NativeBannerView(context, this);
    }

    public View getCallToActionView() {
      return this.callToActionView;
    }

    public View getAdChoiceView() {
      return this.adChoiceView;
    }

    public int getRenderMode() {
      return this.renderMode;
    }

    public String getCallToAction() {
      return this.callToAction;
    }

    public String getDesc() {
      return this.desc;
    }

    public TextView getDescView() {
      return this.descView;
    }

    public int getSizeMode() {
      return this.sizeMode;
    }

    public View getIconView() {
      return this.iconView;
    }

    public Drawable getMediaDrawable() {
      return this.mediaDrawable;
    }

    public int getMediaHeight() {
      return this.mediaHeight;
    }

    public int getMediaType() {
      return this.mediaType;
    }

    public String getMediaUrl() {
      return this.mediaUrl;
    }

    public View getMediaView() {
      return this.mediaView;
    }

    public int getMediaWidth() {
      return this.mediaWidth;
    }

    public ViewGroup getContainer() {
      return this.container;
    }

    public float getAspectRatio() {
      return this.aspectRatio;
    }

    public int getLayoutType() {
      return this.layoutType;
    }

    public String getTitle() {
      return this.title;
    }

    public TextView getTitleView() {
      return this.titleView;
    }

    public NativeBannerBuilder setCallToActionView(View callToActionView) {
      this.callToActionView = callToActionView;
      return this;
    }

    public NativeBannerBuilder setAdChoiceView(View adChoiceView) {
      this.adChoiceView = adChoiceView;
      return this;
    }

    public NativeBannerBuilder setCallToAction(String callToAction) {
      this.callToAction = callToAction;
      return this;
    }

    public NativeBannerBuilder setDesc(String desc) {
      this.desc = desc;
      return this;
    }

    public NativeBannerBuilder setDescView(TextView descView) {
      this.descView = descView;
      return this;
    }

    public NativeBannerBuilder setSizeMode(int sizeMode) {
      this.sizeMode = sizeMode;
      return this;
    }
  }

  /**
   * Immutable width and height in pixels, or ViewGroup.LayoutParams.WRAP_CONTENT (-2) for a side
   * left to the layout. The values go straight into LayoutParams.
   */
  public static class MediaSize {
    private int height;
    private int width;

    public MediaSize(int width, int height) {
      this.width = width;
      this.height = height;
    }

    public int getHeight() {
      return this.height;
    }

    public int getWidth() {
      return this.width;
    }
  }

  /**
   * Set only by buildVideoLayout. It holds the caller's container when that is a RelativeLayout,
   * otherwise a new RelativeLayout added inside the container.
   */
  private RelativeLayout contentContainer;
  private Context context;
  private TextView titleView;
  private TextView descView;
  private TextView callToActionView;
  /**
   * Public and shared with the caller, and the download path and the video build write into it, so
   * its contents can change during render.
   */
  public NativeBannerBuilder builder;
  private NativeBannerListener listener;
  private VolleySingleton requestQueue;
  private ImageRequest mediaRequest;
  private String tag;
  private boolean rendering;
  /**
   * Polled between build steps and in the image callback. Once it is true, builds stop adding
   * views and a downloaded bitmap is dropped.
   */
  private boolean destroyed;
  /**
   * A fresh white root RelativeLayout that each build creates. The image and template builds make
   * it this view's only child.
   */
  private RelativeLayout mediaContainer;
  /**
   * The ids 100 to 106 set in the constructor go to the built children so that RelativeLayout
   * rules such as BELOW, RIGHT_OF and LEFT_OF can name siblings. Those rules only resolve among
   * children of the same RelativeLayout.
   */
  private int adchoiceContainerResId;
  private int adchoiceViewResId;
  private int iconViewResId;
  private final int mediaViewResId;
  private final int actionResId;
  private final int titleResId;
  private final int descResId;

  /**
   * The ids are fixed per instance. After an image or template build, a caller can find the placed
   * children with findViewById on this view.
   */
  public int getActionResId() {
    return this.actionResId;
  }

  public int getAdchoiceContainerResId() {
    return this.adchoiceContainerResId;
  }

  public int getAdchoiceViewResId() {
    return this.adchoiceViewResId;
  }

  /**
   * Stays null until the image or template build assigns it. buildVideoLayout keeps its button in
   * the builder instead.
   */
  public TextView getCallToActionView() {
    return this.callToActionView;
  }

  public int getDescResId() {
    return this.descResId;
  }

  public TextView getDescView() {
    return this.descView;
  }

  public int getIconViewResId() {
    return this.iconViewResId;
  }

  public int getMediaViewResId() {
    return this.mediaViewResId;
  }

  public int getTitleResId() {
    return this.titleResId;
  }

  public TextView getTitleView() {
    return this.titleView;
  }

  /**
   * Stores the context and the builder and fixes the ids; no layout work happens until render.
   */
  public NativeBannerView(Context context, NativeBannerBuilder builder) {
    super(context);
    this.tag = "NativeBannerView";
    this.contentContainer = null;
    this.adchoiceContainerResId = 100;
    this.adchoiceViewResId = 101;
    this.iconViewResId = 102;
    this.mediaViewResId = 103;
    this.actionResId = 104;
    this.titleResId = 105;
    this.descResId = 106;
    this.rendering = false;
    this.context = context;
    this.builder = builder;
  }

  // sizeMode 1：宽固定 100dp，按图片比例算高；sizeMode 2：高固定 56dp，按图片比例算宽
  private NativeBannerView.MediaSize computeImageSize(Drawable drawable, int sizeMode) {
    // The intrinsic sizes set the ratio. Multiplying before dividing keeps precision, because in
    // integer math 150/300 would already be 0. Example with sizeMode 1, dp2px(100) = 200 px and a
    // 300x150 drawable: height = 150*200/300 = 100. A zero width in mode 1, or a zero height in
    // mode 2, makes the integer division throw ArithmeticException. A sizeMode other than 1 or 2
    // returns 0 by 0.
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    int targetWidth = 0;
    int targetHeight = 0;
    if (sizeMode != 1) {
      if (sizeMode == 2) {
        targetHeight = DisplayUtils.dp2px(this.context, 56.0F);
        targetWidth = width * targetHeight / height;
      }
    } else {
      targetWidth = DisplayUtils.dp2px(this.context, 100.0F);
      targetHeight = height * targetWidth / width;
    }

    return new NativeBannerView.MediaSize(targetWidth, targetHeight);
  }

  // 同上，按给定的宽高比计算
  private NativeBannerView.MediaSize computeVideoSize(float aspectRatio, int sizeMode) {
    int targetWidth = 0;
    int targetHeight = 0;
    if (sizeMode != 1) {
      if (sizeMode == 2) {
        targetHeight = DisplayUtils.dp2px(this.context, 56.0F);
        // Example with sizeMode 2, dp2px(56) = 112 px and ratio 1.78: width = (int)(112*1.78) =
        // (int)199.36 = 199. The cast truncates toward zero.
        targetWidth = (int)(targetHeight * aspectRatio);
      }
    } else {
      targetWidth = DisplayUtils.dp2px(this.context, 100.0F);
      // Example with dp2px(100) = 200 px and ratio 1.78: height = (int)(200/1.78) = (int)112.36 =
      // 112. getMediaSize calls this only with a ratio above zero.
      targetHeight = (int)(targetWidth / aspectRatio);
    }

    return new NativeBannerView.MediaSize(targetWidth, targetHeight);
  }

  /**
   * Starts with WRAP_CONTENT on both sides and replaces it only when the builder's data for the
   * media type can be used, so missing data leaves the media view to size itself.
   */
  private NativeBannerView.MediaSize getMediaSize() {
    NativeBannerView.MediaSize mediaSize = new NativeBannerView.MediaSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    if (this.builder.getMediaType() == 1) {
      // Both sides must be positive. If only one is set, both sides stay WRAP_CONTENT.
      if (this.builder.getMediaWidth() > 0 && this.builder.getMediaHeight() > 0) {
        mediaSize = new NativeBannerView.MediaSize(this.builder.getMediaWidth(), this.builder.getMediaHeight());
      }
    } else if (this.builder.getMediaType() == 0) {
      Drawable drawable = this.builder.getMediaDrawable();
      if (drawable != null) {
        mediaSize = this.computeImageSize(drawable, this.builder.getSizeMode());
      }
    } else if (this.builder.getMediaType() == 2) {
      // Type 2 uses the builder's width or height unchanged and lets the other side wrap. A zero
      // value gives the media view zero on that side. A size mode other than 1 or 2 keeps
      // WRAP_CONTENT on both sides.
      if (this.builder.getSizeMode() == 1) {
        mediaSize = new NativeBannerView.MediaSize(this.builder.getMediaWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
      } else if (this.builder.getSizeMode() == 2) {
        mediaSize = new NativeBannerView.MediaSize(ViewGroup.LayoutParams.WRAP_CONTENT, this.builder.getMediaHeight());
      }
    } else if (this.builder.getMediaType() == 3) {
      float ratio = this.builder.getAspectRatio();
      // A ratio of 0 or less is ignored, which also keeps computeVideoSize from dividing by zero.
      if (ratio > 0.0F) {
        mediaSize = this.computeVideoSize(ratio, this.builder.getSizeMode());
      }
    }

    return mediaSize;
  }

  /**
   * Builds the compact banner. A header strip sits on top, and a 56dp row below it holds the media
   * on the left, the title and description stacked in the middle, and the call-to-action button on
   * the right. The finished tree replaces this view's children.
   */
  private void buildImageLayout() {
    this.rendering = true;
    // Needs both the container and a media view. Without either, or once destroyed, the method
    // only reports onRenderFail (when a listener is set) and builds nothing.
    if (this.builder.getContainer() == null || this.builder.getMediaView() == null || this.destroyed) {
      if (this.listener != null) {
        this.listener.onRenderFail("信息流素材缺失，无法渲染");
      }
      return;
    }
    // 创建 根rl
    this.mediaContainer = new RelativeLayout(this.context);
    this.mediaContainer.setBackgroundColor(Color.WHITE);
    ViewGroup container = this.builder.getContainer();
    // 容器 宽match，高warp
    LayoutParams containerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 根rl 添加 container
    this.mediaContainer.addView(container, containerLayoutParams);

    // container 是 RelativeLayout 时直接作为 rl 使用
    // 否则新建一个 rl 加入 container
    ViewGroup rl = null;
    // The id rules below work only inside a RelativeLayout. A RelativeLayout container is used
    // directly; any other ViewGroup gets a RelativeLayout child to hold the rows.
    if (container instanceof RelativeLayout) {
      rl = container;
    } else {
      rl = new RelativeLayout(this.context);
      container.addView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    // 创建另一个 rl,相对布局的第一层
    RelativeLayout rlAdchoiceView = new RelativeLayout(this.context);
    // 设置id给 rlAdchoiceView 100
    rlAdchoiceView.setId(this.adchoiceContainerResId);
    // 定义 布局参数
    LayoutParams layoutParams;
    // adChoice View 和 icon View 是否都不存在
    if (this.builder.getIconView() == null && this.builder.getAdChoiceView() == null) {
      // 两个都不存在，宽match,高为1
      layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    } else {
      // 宽match，高wrap
      layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      // 定义 布局参数
      LayoutParams params;
      // 如果 adChoice存在
      if (this.builder.getAdChoiceView() != null) {
        // 创建 布局参数 包裹内容
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 相对父容器左侧对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        // 设置外边距
        params.setMargins(5, 0, 0, 0);
        // 设置adChoice View的id
        this.builder.getAdChoiceView().setId(this.adchoiceViewResId);
        // adchoice view 加入到 rlAdchoiceView
        rlAdchoiceView.addView(this.builder.getAdChoiceView(), params);
      }
      // 如果 icon存在
      if (this.builder.getIconView() != null) {
        // 创建 用于icon 的 布局参数
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 定义 靠父容器的右侧对齐
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        // 添加 右侧外边距 为5个像素点
        params.setMargins(0, 0, 5, 0);
        // 为 iconView设置id
        this.builder.getIconView().setId(this.iconViewResId);
        // 把Icon 添加进 rlAdchoiceView
        rlAdchoiceView.addView(this.builder.getIconView(), params);
      }
    }

    // 定义 RelativeLayout的位置属性 ,其呈现为 rlAdchoiceView靠父容器顶部对齐
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    // 把 rlAdchoiceView 添加进 rl
    rl.addView(rlAdchoiceView, layoutParams);

    // 创建放入 rl 的 RelativeLayout
    RelativeLayout rlMediaContainer = new RelativeLayout(this.context);
    // 创建 用于RelativeLayout的布局参数，宽match，高56dp
    LayoutParams rlMediaContainerLayoutParams =
            new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this.context, 56.0F));
    // rlMediaContainer 位于 rlAdchoiceView 的下方
    rlMediaContainerLayoutParams.addRule(RelativeLayout.BELOW, this.adchoiceContainerResId);
    // 把 rlMediaContainer 添加进 rl
    rl.addView(rlMediaContainer, rlMediaContainerLayoutParams);

    // 如果被销毁，返回
    if (this.destroyed) {
      // This check and the later destroyed checks return without calling the listener. Whatever
      // was already added stays in the caller's container, and this view's old children are left
      // in place, because clearing them happens only at the end.
      return;
    }

    // 获取媒体的大小尺寸
    NativeBannerView.MediaSize size = this.getMediaSize();
    // 创建 用于媒体的 布局参数
    LayoutParams mediaLayoutParams =
            new LayoutParams(size.getWidth(), size.getHeight());
    // 媒体放在容器的左侧对齐
    mediaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    // 媒体垂直居中
    mediaLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // 为builder的mediaView设置 id 103
    this.builder.getMediaView().setId(this.mediaViewResId);
    // 如果被销毁 返回
    if (this.destroyed) {
      return;
    }
    // 把 builder 的 mediaView放到 rlMediaContainer
    rlMediaContainer.addView(this.builder.getMediaView(), mediaLayoutParams);

    // 定义 actionView 的背景 shape
    GradientDrawable gd = new GradientDrawable();
    // 设置 shape 的颜色为 黑色
    gd.setColor(Color.BLACK);
    // 圆角 10px
    gd.setCornerRadius(10.0F);
    // 用于 行动的View
    TextView actionView;
    // 如果 builder 中存在  callToActionView
    if (this.builder.getCallToActionView() != null) {
      // 让 actionView 赋值为 builder.callToActionView 强转为 TextView 的值
      actionView = (TextView)this.builder.getCallToActionView();
    } else { // 如果 builder 中没有 callToActionView
      // 新建一个 TextView
      actionView = new TextView(this.context);
    }

    // 设置TextView
    this.callToActionView = actionView;
    // 设置 背景 为 黑色圆角 shape
    actionView.setBackground(gd);
    // 设置 重力 为 居中
    actionView.setGravity(Gravity.CENTER);
    // 设置 TextView 的 文本内容
    actionView.setText(!TextUtils.isEmpty(this.builder.getCallToAction()) ? this.builder.getCallToAction() : "Learn More");
    // 设置 文字的 颜色
    actionView.setTextColor(Color.WHITE);
    // 设置 单行
    actionView.setSingleLine();
    // 设置 actionView的 文本自动缩短 END
    actionView.setEllipsize(TextUtils.TruncateAt.END);
    // 设置 文字大小
    actionView.setTextSize(10.0F);
    // Id 104 is the anchor the title and description use in LEFT_OF, so both end before the
    // button.
    actionView.setId(this.actionResId);
    // 定义 用于actionView 的 布局参数
    LayoutParams actionLayoutParams =
            new LayoutParams(DisplayUtils.dp2px(this.context, 80.0F), DisplayUtils.dp2px(this.context, 24.0F));
    // 定义 actionView 右侧对齐 -1 父容器
    actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    // 定义 actionView 垂直居中
    actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // 设置 外边距，距离 父容器右5dp
    actionLayoutParams.setMargins(0, 0, DisplayUtils.dp2px(this.context, 5.0F), 0);
    // 如果被销毁 返回
    if (this.destroyed) {
      return;
    }
    // rlMediaContainer 添加 actionView 用于actionView的布局参数
    rlMediaContainer.addView(actionView, actionLayoutParams);

    // 创建新的 textView
    TextView textView = new TextView(this.context);
    // 设置 背景颜色为 透明度70% 灰色
    textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
    // 设置 字体颜色 为 灰色 180,180,180
    textView.setTextColor(Color.rgb(180, 180, 180));
    // 设置 字体大小 10sp
    textView.setTextSize(10.0F);
    // 设置 该textView 内容
    textView.setText("AD");
    // 设置 左右内边距 5px
    textView.setPadding(5, 0, 5, 0);
    // 定义 用于 textView 的布局参数
    LayoutParams tvCornerLayoutParams =
            new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 定义 放在 父容器底部
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    // 定义 放在 父容器右侧
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    // 定义 放在 父容器右, 底各5px的缝隙
    tvCornerLayoutParams.setMargins(0, 0, 5, 5);
    // 如果被销毁 直接返回
    if (this.destroyed) {
      return;
    }
    // addView rlMediaContainer 设置好 textView 的 布局参数
    rlMediaContainer.addView(textView, tvCornerLayoutParams);

    // 初始化 titleTextView
    TextView titleTextView;
    // 如果 builder中 有 标题的对象
    if (this.builder.getTitleView() != null) {
      // 使用 builder 中的标题 View
      titleTextView = this.builder.getTitleView();
    } else { // builder中没有定义标题View
      // 重新new了一个 新的titleTextView
      titleTextView = new TextView(this.context);
    }
    // 记录到 titleView
    this.titleView = titleTextView;
    // 如果 builder 的title不为空 则 设置 titleTextView 的 显示title,否则空白
    titleTextView.setText(!TextUtils.isEmpty(this.builder.getTitle()) ? this.builder.getTitle() : "");
    // 设置 单行
    titleTextView.setSingleLine();
    // 设置 TruncateAt.END 在文字结尾显示省略号
    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    // 设置文字 大小为 14sp
    titleTextView.setTextSize(14.0F);
    // 设置颜色 约70%不透明度 黑色
    titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
    // 设置 当前的 textview的 id ，105
    titleTextView.setId(this.titleResId);
    // 设置 titleTextView的布局参数，宽和高都是wrap
    LayoutParams titleViewLayoutParams =
            new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 位于 id为 103 的右侧 mediaView即 mediaResId
    titleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.mediaViewResId);
    // 位于 actionView(104) 的左侧
    titleViewLayoutParams.addRule(RelativeLayout.LEFT_OF, this.actionResId);
    // 与父容器的顶部对齐
    titleViewLayoutParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    // 留左右5dp 上为2dp 间隙
    titleViewLayoutParams.setMargins(DisplayUtils.dp2px(this.context, 5.0F), DisplayUtils.dp2px(this.context, 2.0F), DisplayUtils.dp2px(this.context, 5.0F), 0);
    // 如果被销毁，直接返回
    if (this.destroyed) {
      return;
    }
    // rlMediaContainer 添加 titleTextView 用titleTextView的布局参数来定位
    rlMediaContainer.addView(titleTextView, titleViewLayoutParams);


    // 用于描述信息的TextView 初始赋值
    TextView descTextView;
    // As with the title above, a supplied description view is restyled here. Its text, size,
    // color, single-line mode, ellipsizing and id are all overwritten.
    if (this.builder.getDescView() != null) {
      // 获取 builder 中的描述 View
      descTextView = this.builder.getDescView();
    } else {
      descTextView = new TextView(this.context);
    }

    // 设置当前的 描述 为 descTextView
    this.descView = descTextView;
    // 设置内容，判断 builder 的desc 是否存在来转化为字符串，否则为空串
    descTextView.setText(!TextUtils.isEmpty(this.builder.getDesc()) ? this.builder.getDesc() : "");
    // 设置单行显示
    descTextView.setSingleLine();
    // 设置文字末端缩短 结尾用 ...
    descTextView.setEllipsize(TextUtils.TruncateAt.END);
    // 设置文字大小 12
    descTextView.setTextSize(12.0F);
    // 设置文字色彩 约47%不透明度黑色
    descTextView.setTextColor(Color.argb(120, 0, 0, 0));

    // 设置id 为 106(descResId)
    descTextView.setId(this.descResId);
    // 创建 用于 descTextView 的 布局参数
    LayoutParams descLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // 定于 让 描述文本 在 103号媒体视图的右侧
    descLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.mediaViewResId);
    // 描述文本 位于 动作视图左侧
    descLayoutParams.addRule(RelativeLayout.LEFT_OF, this.actionResId);
    // 描述文本 位于 父容器底部
    descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    // 描述文本 左 5 ，上 0 右5 下2
    descLayoutParams.setMargins(DisplayUtils.dp2px(this.context, 5.0F), 0, DisplayUtils.dp2px(this.context, 5.0F), DisplayUtils.dp2px(this.context, 2.0F));
    // 如果被销毁 返回
    if (this.destroyed) {
      return;
    }
    // rlMediaContainer 添加描述文本
    rlMediaContainer.addView(descTextView, descLayoutParams);

    // 移除当前 View 的所有子 View
    this.removeAllViews();
    // 宽match，高wrap
    LayoutParams relativeLayoutLayoutParams = new LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Old children were removed first, so repeated renders leave only the newest banner in this
    // view. The renderMode check that follows always passes when a listener is set, because render
    // and the download path call this method only when renderMode is 0.
    this.addView(this.mediaContainer, relativeLayoutLayoutParams);
    // 如果 监听器 存在 并且 渲染模式是0
    if (this.listener != null && this.builder.getRenderMode() == 0) {
      // 渲染成功
      this.listener.onRenderSuccess(this);
    }

  }

  /**
   * Builds the tall variant. A 400dp area below the header holds the media centred near the top,
   * the title and description stacked under it, and a button almost as wide as the screen pinned
   * 20dp above the bottom.
   */
  private void buildVideoLayout() {
    this.rendering = false;
    if (this.builder.getContainer() == null || this.builder.getMediaView() == null || this.destroyed) {
      if (this.listener != null) {
        this.listener.onRenderFail("信息流素材缺失，无法渲染");
      }
      return;
    }

    this.mediaContainer = new RelativeLayout(this.context);
    this.mediaContainer.setBackgroundColor(Color.WHITE);
    ViewGroup container = this.builder.getContainer();
    LayoutParams containerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.mediaContainer.addView(container, containerLayoutParams);

    if (container instanceof RelativeLayout) {
      // Same RelativeLayout rule as in buildImageLayout, but the result is kept in the
      // contentContainer field instead of a local variable.
      this.contentContainer = (RelativeLayout)container;
    } else {
      container.addView(this.contentContainer = new RelativeLayout(this.context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    RelativeLayout rAdchoiceView = new RelativeLayout(this.context);
    rAdchoiceView.setId(this.adchoiceContainerResId);
    LayoutParams layoutParams;
    if (this.builder.getIconView() == null && this.builder.getAdChoiceView() == null) {
      // With no adChoice or icon view, the header is a 1 px strip that still serves as the BELOW
      // anchor for the media row.
      layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
    } else {
      layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LayoutParams params;
      if (this.builder.getAdChoiceView() != null) {
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        params.setMargins(5, 0, 0, 0);
        // Unlike buildImageLayout, this method leaves the adChoice and icon views with their own
        // ids.
        rAdchoiceView.addView(this.builder.getAdChoiceView(), params);
      }

      if (this.builder.getIconView() != null) {
        params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.setMargins(0, 0, 5, 0);
        rAdchoiceView.addView(this.builder.getIconView(), params);
      }
    }

    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    this.contentContainer.addView(rAdchoiceView, layoutParams);
    RelativeLayout rlMediaContainer = new RelativeLayout(this.context);
    // The media row is 400dp tall here, against 56dp in the other builds.
    LayoutParams rlMediaContainerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this.context, 400.0F));
    rlMediaContainerLayoutParams.addRule(RelativeLayout.BELOW, this.adchoiceContainerResId);
    this.contentContainer.addView(rlMediaContainer, rlMediaContainerLayoutParams);
    if (this.destroyed) {
      return;
    }
    NativeBannerView.MediaSize size = this.getMediaSize();
    LayoutParams mediaLayoutParams = new LayoutParams(size.getWidth(), size.getHeight());
    mediaLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    mediaLayoutParams.topMargin = DisplayUtils.dp2px(this.context, 10.0F);
    this.builder.getMediaView().setId(this.mediaViewResId);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(this.builder.getMediaView(), mediaLayoutParams);
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(Color.BLACK);
    gd.setCornerRadius(10.0F);
    TextView actionView;
    if (this.builder.getCallToActionView() != null) {
      actionView = (TextView)this.builder.getCallToActionView();
    } else {
      actionView = new TextView(this.context);
      // The new button is written back to the builder, so readers of
      // builder.getCallToActionView(), and any later build, get this same TextView. The title and
      // description below follow the same pattern.
      this.builder.setCallToActionView(actionView);
    }

    actionView.setBackground(gd);
    actionView.setGravity(Gravity.CENTER);
    actionView.setText(!TextUtils.isEmpty(this.builder.getCallToAction()) ? this.builder.getCallToAction() : "Learn More");
    actionView.setTextColor(Color.WHITE);
    actionView.setSingleLine();
    actionView.setEllipsize(TextUtils.TruncateAt.END);
    actionView.setTextSize(10.0F);
    actionView.setId(this.actionResId);
    // 按钮宽度为屏幕宽度减去 40dp
    LayoutParams actionLayoutParams = new LayoutParams(SystemUtils.getScreenWidth(this.context) - DisplayUtils.dp2px(this.context, 40.0F), DisplayUtils.dp2px(this.context, 36.0F));
    // When the parent is as wide as the screen, centring leaves about 20dp on each side. Example:
    // a 1080 px screen with dp2px(40) = 120 gives a 960 px button.
    actionLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    actionLayoutParams.setMargins(0, 0, 0, DisplayUtils.dp2px(this.context, 20.0F));
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(actionView, actionLayoutParams);
    TextView textView = new TextView(this.context);
    textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
    textView.setTextColor(Color.rgb(180, 180, 180));
    textView.setTextSize(10.0F);
    textView.setText("AD");
    textView.setPadding(5, 0, 5, 0);
    LayoutParams tvCornerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    tvCornerLayoutParams.setMargins(0, 0, 5, 5);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(textView, tvCornerLayoutParams);
    TextView titleTextView;
    if (this.builder.getTitleView() != null) {
      titleTextView = this.builder.getTitleView();
    } else {
      titleTextView = new TextView(this.context);
      this.builder.setTitleView(titleTextView);
    }

    titleTextView.setText(!TextUtils.isEmpty(this.builder.getTitle()) ? this.builder.getTitle() : "");
    titleTextView.setSingleLine();
    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    // The title is 30sp here, against 14sp in the compact builds.
    titleTextView.setTextSize(30.0F);
    titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
    titleTextView.setId(this.titleResId);
    LayoutParams titleViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // BELOW 103 resolves because the media view is a sibling in rlMediaContainer. The title is
    // centred under it with a 30dp gap.
    titleViewLayoutParams.addRule(RelativeLayout.BELOW, this.mediaViewResId);
    titleViewLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    titleViewLayoutParams.setMargins(0, DisplayUtils.dp2px(this.context, 30.0F), 0, 0);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(titleTextView, titleViewLayoutParams);

    TextView descTextView;
    if (this.builder.getDescView() != null) {
      descTextView = this.builder.getDescView();
    } else {
      descTextView = new TextView(this.context);
      this.builder.setDescView(descTextView);
    }

    descTextView.setId(this.descResId);
    descTextView.setText(!TextUtils.isEmpty(this.builder.getDesc()) ? this.builder.getDesc() : "");
    descTextView.setSingleLine();
    descTextView.setEllipsize(TextUtils.TruncateAt.END);
    descTextView.setTextSize(12.0F);
    descTextView.setTextColor(Color.argb(120, 0, 0, 0));
    LayoutParams descLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Stacks the description under the title, using id 105, which was set on the title above.
    descLayoutParams.addRule(RelativeLayout.BELOW, this.titleResId);
    descLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
    descLayoutParams.setMargins(0, DisplayUtils.dp2px(this.context, 20.0F), 0, 0);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(descTextView, descLayoutParams);
  }

  // 先下载媒体图片，再按渲染模式构建布局
  private void loadMediaImage() {
    // The request is queued later through this shared VolleySingleton instance for the context.
    this.requestQueue = VolleySingleton.getInstance(this.context);
    String imgUrl = this.builder.getMediaUrl();
    // When a listener is set, an empty or null URL is reported here and no request is made.
    if (TextUtils.isEmpty(imgUrl) && this.listener != null) {
      this.listener.onRenderFail("mediaUrl is empty");
      return;
    }

    (this.mediaRequest = new ImageRequest(imgUrl, new Response.Listener() {
      // Runs when Volley delivers the bitmap; a destroyed view drops it. Otherwise the bitmap
      // becomes the media view, and the builder is rewritten to mediaType 0 and sizeMode 2, so
      // getMediaSize fixes the height at 56dp and derives the width from the drawable. Example:
      // with dp2px(56) = 112 and a drawable reporting 200x112, the width is 200*112/112 = 200.
      public void showBitmap(Bitmap bitmap) {
        if (!NativeBannerView.this.destroyed) {
          ImageView imageView = new ImageView(NativeBannerView.this.context);
          // FIT_XY stretches the bitmap to whatever size getMediaSize returns. That size keeps the
          // drawable's ratio apart from integer truncation.
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          imageView.setImageBitmap(bitmap);
          NativeBannerView.this.builder.setMediaView(imageView);
          NativeBannerView.this.builder.setMediaType(0);
          NativeBannerView.this.builder.setSizeMode(2);
          NativeBannerView.this.builder.setMediaDrawable(imageView.getDrawable());
          // Makes the same render-mode choice that render makes for layoutType 1.
          if (NativeBannerView.this.builder.getRenderMode() != 0) {
            NativeBannerView.this.buildVideoLayout();
          } else {
            NativeBannerView.this.buildImageLayout();
          }
        }

      }

      @Override
      public void onResponse(Object response) {
        this.showBitmap((Bitmap)response);
      }
    }, DisplayUtils.dp2px(this.context, 100.0F), DisplayUtils.dp2px(this.context, 56.0F), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565, new Response.ErrorListener() {
      // Volley calls this after the retries are used up. Only a fixed message reaches the
      // listener; the VolleyError itself is not passed on.
      @Override
      public void onErrorResponse(VolleyError error) {
        if (NativeBannerView.this.listener != null) {
          NativeBannerView.this.listener.onRenderFail("mediaView请求失败");
        }

      }
    }) {
    }).setRetryPolicy(new DefaultRetryPolicy(2500, 2, 1.0F));
    // The request caps the decoded size at 100dp by 56dp with FIT_XY and decodes to RGB_565 (two
    // bytes per pixel, no alpha). The retry policy allows 2 retries; with a backoff multiplier of
    // 1.0, Volley doubles the timeout on each retry: 2500, then 5000, then 10000 ms.
    this.requestQueue.addToRequestQueue(this.mediaRequest);
  }

  /**
   * Builds the same compact geometry as buildImageLayout but with empty placeholders: FrameLayouts
   * for the adChoice slot (101) and the media slot (103), an empty ImageView icon (102), and text
   * views without text. Only a container is required. The action, title and description views are
   * stored in fields so the caller can fill them through the getters.
   */
  private void buildCustomLayout() {
    if ((this.builder.getContainer() == null || this.destroyed) && this.listener != null) {
      this.listener.onRenderFail("信息流素材缺失，无法渲染");
      return;
    }

    this.mediaContainer = new RelativeLayout(this.context);
    this.mediaContainer.setBackgroundColor(Color.WHITE);
    ViewGroup element = this.builder.getContainer();
    LayoutParams containerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.mediaContainer.addView(element, containerLayoutParams);
    ViewGroup rl = null;
    if (element instanceof RelativeLayout) {
      rl = element;
    } else {
      rl = new RelativeLayout(this.context);
      element.addView(rl, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    RelativeLayout rAdchoiceView = new RelativeLayout(this.context);
    rAdchoiceView.setId(this.adchoiceContainerResId);
    LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    // An empty left-aligned slot with id 101. In the other builds this id goes to the builder's
    // adChoice view.
    FrameLayout frameLayout = new FrameLayout(this.context);
    frameLayout.setId(this.adchoiceViewResId);
    LayoutParams frameLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    frameLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    frameLayoutParams.setMargins(5, 0, 0, 0);
    rAdchoiceView.addView(frameLayout, frameLayoutParams);
    rl.addView(rAdchoiceView, layoutParams);
    RelativeLayout rlMediaContainer = new RelativeLayout(this.context);
    LayoutParams rlMediaContainerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(this.context, 56.0F));
    rlMediaContainerLayoutParams.addRule(RelativeLayout.BELOW, this.adchoiceContainerResId);
    rl.addView(rlMediaContainer, rlMediaContainerLayoutParams);
    if (this.destroyed) {
      return;
    }
    // The slot is sized by getMediaSize even though it is empty, so the builder's media fields
    // still control its size.
    NativeBannerView.MediaSize size = this.getMediaSize();
    LayoutParams mediaLayoutParams = new LayoutParams(size.getWidth(), size.getHeight());
    mediaLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
    mediaLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The variable is reused. The frame with id 101 is already attached, and this new frame
    // becomes media slot 103.
    frameLayout = new FrameLayout(this.context);
    frameLayout.setId(this.mediaViewResId);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(frameLayout, mediaLayoutParams);
    GradientDrawable gd = new GradientDrawable();
    gd.setColor(Color.BLACK);
    gd.setCornerRadius(10.0F);
    // No text is set here, unlike the fallback text in the other builds; the caller fills it
    // through getCallToActionView.
    TextView actionView = new TextView(this.context);
    actionView.setId(this.actionResId);
    actionView.setBackground(gd);
    actionView.setGravity(Gravity.CENTER);
    actionView.setTextColor(Color.WHITE);
    actionView.setSingleLine();
    actionView.setEllipsize(TextUtils.TruncateAt.END);
    actionView.setTextSize(10.0F);
    this.callToActionView = actionView;
    LayoutParams actionLayoutParams = new LayoutParams(DisplayUtils.dp2px(this.context, 80.0F), DisplayUtils.dp2px(this.context, 24.0F));
    actionLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    actionLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    actionLayoutParams.setMargins(0, 0, DisplayUtils.dp2px(this.context, 5.0F), 0);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(actionView, actionLayoutParams);
    TextView textView = new TextView(this.context);
    textView.setBackgroundColor(Color.argb(180, 30, 30, 30));
    textView.setTextColor(Color.rgb(180, 180, 180));
    textView.setTextSize(10.0F);
    textView.setText("AD");
    textView.setPadding(5, 0, 5, 0);
    LayoutParams tvCornerLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    tvCornerLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    tvCornerLayoutParams.setMargins(0, 0, 5, 5);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(textView, tvCornerLayoutParams);
    LayoutParams iconLayoutParams = new LayoutParams(DisplayUtils.dp2px(this.context, 20.0F), DisplayUtils.dp2px(this.context, 20.0F));
    ImageView iconImageView = new ImageView(this.context);
    iconImageView.setId(this.iconViewResId);
    iconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
    iconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
    // The button covers 80dp plus a 5dp margin from the right edge. A 100dp right margin on the
    // icon therefore leaves a 15dp gap between the icon and the button.
    iconLayoutParams.setMargins(0, 0, DisplayUtils.dp2px(this.context, 100.0F), 0);
    rlMediaContainer.addView(iconImageView, iconLayoutParams);
    TextView titleTextView = new TextView(this.context);
    titleTextView.setId(this.titleResId);
    titleTextView.setSingleLine();
    titleTextView.setEllipsize(TextUtils.TruncateAt.END);
    titleTextView.setTextSize(14.0F);
    titleTextView.setTextColor(Color.argb(180, 0, 0, 0));
    this.titleView = titleTextView;
    LayoutParams titleViewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The text spans from the media placeholder to the icon rather than to the action button.
    titleViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.mediaViewResId);
    titleViewLayoutParams.addRule(RelativeLayout.LEFT_OF, this.iconViewResId);
    titleViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
    titleViewLayoutParams.setMargins(DisplayUtils.dp2px(this.context, 5.0F), DisplayUtils.dp2px(this.context, 2.0F), DisplayUtils.dp2px(this.context, 5.0F), 0);
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(titleTextView, titleViewLayoutParams);
    TextView descTextView = new TextView(this.context);
    descTextView.setId(this.descResId);
    descTextView.setSingleLine();
    descTextView.setEllipsize(TextUtils.TruncateAt.END);
    descTextView.setTextSize(12.0F);
    descTextView.setTextColor(Color.argb(120, 0, 0, 0));
    this.descView = descTextView;
    LayoutParams descLayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    descLayoutParams.addRule(RelativeLayout.RIGHT_OF, this.mediaViewResId);
    descLayoutParams.addRule(RelativeLayout.LEFT_OF, this.iconViewResId);
    descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    descLayoutParams.setMargins(DisplayUtils.dp2px(this.context, 5.0F), 0, DisplayUtils.dp2px(this.context, 5.0F), DisplayUtils.dp2px(this.context, 2.0F));
    if (this.destroyed) {
      return;
    }

    rlMediaContainer.addView(descTextView, descLayoutParams);
    // As in buildImageLayout, old children are cleared so only this template remains. Success is
    // then reported regardless of renderMode.
    this.removeAllViews();
    LayoutParams relativeLayoutLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    this.addView(this.mediaContainer, relativeLayoutLayoutParams);
    if (this.listener != null) {
      this.listener.onRenderSuccess(this);
    }

  }

  // layoutType 0：先加载媒体图片；1：按渲染模式直接构建；2：构建空白模板布局
  public void render(NativeBannerView.NativeBannerListener listener) {
    int layoutType = this.builder.getLayoutType();
    // Stored before dispatch because every path, including the asynchronous download, reports
    // through this field. A later render call replaces the listener.
    this.listener = listener;
    if (layoutType != 0) {
      if (layoutType != 1) {
        // A layoutType other than 0, 1 or 2 builds nothing and calls neither callback.
        if (layoutType == 2) {
          this.buildCustomLayout();
        }
      } else if (this.builder.getRenderMode() != 0) {
        this.buildVideoLayout();
      } else {
        this.buildImageLayout();
      }
    } else {
      this.loadMediaImage();
    }

  }

  /**
   * The image and template builds overwrite this field during render. Setting it afterwards
   * changes only what the getter returns, not the views in the layout.
   */
  public void setCallToActionView(TextView callToActionView) {
    this.callToActionView = callToActionView;
  }

  /**
   * Works the same way as setCallToActionView; the image and template builds also assign this
   * field.
   */
  public void setDescView(TextView descView) {
    this.descView = descView;
  }

  /**
   * Works the same way for the title field, which the image and template builds overwrite during
   * render.
   */
  public void setTitleView(TextView titleView) {
    this.titleView = titleView;
  }
}
