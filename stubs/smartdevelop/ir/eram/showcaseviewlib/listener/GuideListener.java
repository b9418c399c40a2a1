// Stands in for GuideListener of the showcaseviewlib library (GuideView): told the target view when a guide is dismissed.
package smartdevelop.ir.eram.showcaseviewlib.listener;

import android.view.View;

public interface GuideListener {

    void onDismiss(View view);
}
