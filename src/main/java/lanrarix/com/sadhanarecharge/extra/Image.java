/*
 * Wraps a single RoundImage reference with a getter and setter; it starts null.
 */
package lanrarix.com.sadhanarecharge.extra;

public class Image {

    RoundImage roundImage;

    public RoundImage getRoundImage() {
        return roundImage;
    }

    public void setRoundImage(RoundImage roundImage) {
        this.roundImage = roundImage;
    }
}
