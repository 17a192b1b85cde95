/*
 * Stand-in for ijkplayer's IjkTimedText (not served): the text of a subtitle cue.
 */
package tv.danmaku.ijk.media.player;

public final class IjkTimedText {
    private final String text;

    public IjkTimedText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
