/*
 * Robolectric tests for NativeBannerView rendering, driven through NativeBannerExample, which
 * records each render outcome as a line of text. One test checks two successful renders and a
 * custom layout. The other checks the failure messages for missing parts, an empty media url and a
 * failed media download.
 */
package ads.nativebanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import examples.NativeBannerExample;
import examples.Printer;
import gameserver.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeBannerViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Handed to the example so that tasks posted to the main looper run; under Robolectric they
     * would otherwise stay queued.
     */
    private final Runnable idle = () -> shadowOf(Looper.getMainLooper()).idle();

    @Test
    public void imageBannerRendersWithDownloadedMediaAndCustomLayoutRenders() throws Exception {
        assertEquals(Arrays.asList(
                "onRenderSuccess(title=Sample title, desc=Sample description, action=Install, media=true)",
                "onRenderSuccess(title=, desc=, action=, media=true)", "custom title: Filled by the caller"),
                NativeBannerExample.run(activity, idle));
    }

    @Test
    public void missingPartsEmptyUrlAndFailedDownloadReportFailure() throws Exception {
        // failNext makes the server fail the next request to the media path, so the last render,
        // the one given a media url, sees its download fail.
        GameServer.start().failNext("/ads/native/media.png");
        Printer out = new Printer();
        // Layout type 1 with only a media view and layout type 2 with nothing set both lack
        // required parts, and each yields the first expected failure line.
        NativeBannerExample.render(activity, new NativeBannerView.NativeBannerBuilder().setLayoutType(1)
                .setMediaView(new FrameLayout(activity)), out, idle);
        NativeBannerExample.render(activity, new NativeBannerView.NativeBannerBuilder().setLayoutType(2), out, idle);
        // without a listener the missing parts end the render quietly
        new NativeBannerView.NativeBannerBuilder().setLayoutType(1).build(activity).render(null);
        // Layout type 0 with no media url fails before any download with the mediaUrl message.
        NativeBannerExample.render(activity, new NativeBannerView.NativeBannerBuilder().setLayoutType(0), out, idle);
        NativeBannerExample.render(activity, new NativeBannerView.NativeBannerBuilder().setLayoutType(0)
                .setContainer(new FrameLayout(activity)).setMediaUrl(NativeBannerExample.MEDIA_URL + "&try=2"), out, idle);
        // Four lines for five renders: the render without a listener adds nothing to out.
        assertEquals(Arrays.asList("onRenderFail(信息流素材缺失，无法渲染)", "onRenderFail(信息流素材缺失，无法渲染)",
                "onRenderFail(mediaUrl is empty)", "onRenderFail(mediaView请求失败)"), out.lines);
    }
}
