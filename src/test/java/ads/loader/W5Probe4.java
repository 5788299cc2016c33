package ads.loader;

import com.zlrab.view.loading.BallZoomLoadView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppRun;

@RunWith(RobolectricTestRunner.class)
public class W5Probe4 {
    @Test
    public void probe() {
        android.app.Activity a = AppRun.startLauncher().get();
        BallZoomLoadView v = a.findViewById(com.obvavo.ads.R.id.splash_loading);
        for (int i = 0; i < 5; i++) {
            StringBuilder sb = new StringBuilder("[probe] fin=" + a.isFinishing() + " run=" + v.getAnimator().isRunning() + " started=" + v.getAnimator().isStarted() + " frac=" + v.getAnimator().getAnimatedFraction() + " val=" + v.getAnimator().getAnimatedValue() + " scale=" + android.animation.ValueAnimator.getDurationScale() + " ");
            for (BallZoomLoadView.Layer l : v.getMLayersSet()) sb.append(l.getRadius()).append('/').append(l.getAngle()).append(' ');
            System.out.println(sb);
            AppRun.idle(300);
        }
    }
}
