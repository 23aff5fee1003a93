// Example: the part of the code that shows a native ad in a NativeBannerView. Builds an image banner
// whose media comes from the stand-in server's ad CDN, waits for it to render, then builds the custom
// (empty template) layout. Prints each render result.
package examples;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import ads.nativebanner.NativeBannerView;
import gameserver.AdMediaRoutes;
import gameserver.GameServer;

import java.util.List;

public class NativeBannerExample {
    public static final String MEDIA_URL = "https://cdn-archive-game.example.test:8638" + AdMediaRoutes.MEDIA_PATH + "?w=300&h=150";

    /** Renders the builder's banner, running the main looper until the result arrives (10 s at most). */
    public static NativeBannerView render(Activity activity, NativeBannerView.NativeBannerBuilder builder,
                                         Printer out, Runnable runMainLooper) throws InterruptedException {
        int before = out.lines.size();
        NativeBannerView view = builder.build(activity);
        view.render(new NativeBannerView.NativeBannerListener() {
            @Override
            public void onRenderFail(String message) {
                out.print("onRenderFail(" + message + ")");
            }

            @Override
            public void onRenderSuccess(NativeBannerView banner) {
                out.print("onRenderSuccess(title=" + banner.getTitleView().getText() + ", desc=" + banner.getDescView().getText()
                        + ", action=" + banner.getCallToActionView().getText() + ", media="
                        + (banner.findViewById(banner.getMediaViewResId()) != null) + ")");
            }
        });
        for (int i = 0; i < 500 && out.lines.size() == before; i++) {
            runMainLooper.run();
            Thread.sleep(20);
        }
        return view;
    }

    public static List<String> run(Activity activity, Runnable runMainLooper) throws InterruptedException {
        GameServer.start();
        Printer out = new Printer();
        NativeBannerView banner = render(activity, new NativeBannerView.NativeBannerBuilder()
                .setContainer(new FrameLayout(activity)).setLayoutType(0).setMediaUrl(MEDIA_URL)
                .setTitle("Sample title").setDesc("Sample description").setCallToAction("Install"), out, runMainLooper);
        activity.addContentView(banner, new ViewGroup.LayoutParams(-1, -2));
        NativeBannerView custom = render(activity, new NativeBannerView.NativeBannerBuilder()
                .setContainer(new RelativeLayout(activity)).setLayoutType(2), out, runMainLooper);
        custom.getTitleView().setText("Filled by the caller");
        out.print("custom title: " + custom.getTitleView().getText());
        return out.lines;
    }
}
