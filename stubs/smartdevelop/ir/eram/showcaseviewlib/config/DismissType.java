// Stands in for DismissType of the showcaseviewlib library (GuideView; JitPack only): anywhere = a tap anywhere dismisses the guide.
package smartdevelop.ir.eram.showcaseviewlib.config;

public enum DismissType {
    anywhere
}
