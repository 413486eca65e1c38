// Stand-in for Minecraft's net.minecraft.client.Options, not the real class: only what Planet Cannon calls.
package net.minecraft.client;

/** The client's settings: key bindings and the camera type. */
public class Options {

    public final KeyMapping f_92089_ = new KeyMapping();
    private CameraType cameraType = CameraType.FIRST_PERSON;

    public CameraType m_92176_() { return cameraType; }
    public void m_92157_(CameraType type) { cameraType = type; }
}
