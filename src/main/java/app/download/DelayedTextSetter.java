/*
 * Runnable that writes a fixed string into a FloatingWindow's timeView, so it must run on the
 * thread that owns that view.
 */
package app.download;

public class DelayedTextSetter implements Runnable {

    public final FloatingWindow owner;
    public final String text;

    public DelayedTextSetter(FloatingWindow owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void run() {
        owner.timeView.setText(text);
    }
}
