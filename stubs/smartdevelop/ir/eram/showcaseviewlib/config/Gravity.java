// Stands in for Gravity of the showcaseviewlib library (GuideView): center = the text is centred across the screen.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum Gravity {
    center
}
