// Stand-in for Minecraft's net.minecraft.client.KeyMapping, not the real class: only what Planet Cannon calls.
package net.minecraft.client;

/** A key binding that counts its presses until they are taken. */
public class KeyMapping {

    private int clicks;

    /** One press of the key. */
    public void click() {
        clicks++;
    }

    public boolean m_90859_() {
        if (clicks == 0) return false;
        clicks--;
        return true;
    }
}
