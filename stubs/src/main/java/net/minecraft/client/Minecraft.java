// Stand-in for Minecraft's net.minecraft.client.Minecraft, not the real class: only what Planet Cannon calls.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.entity.Entity;

/** The client: its player, level, options, renderer, sounds and open screen. The example fills it in. */
public class Minecraft {

    /** The GUI size that screens are laid out in. */
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;

    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer f_91074_;
    public ClientLevel f_91073_;
    public final Options f_91066_ = new Options();
    public final Font f_91062_ = new Font();
    public final GameRenderer f_91063_ = new GameRenderer();
    @Nullable public Screen screen;

    private final SoundManager soundManager = new SoundManager();
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private Entity cameraEntity;
    private boolean paused;

    public static Minecraft m_91087_() { return INSTANCE; }

    public SoundManager m_91106_() { return soundManager; }
    public RenderBuffers m_91269_() { return renderBuffers; }
    public Entity m_91288_() { return cameraEntity != null ? cameraEntity : f_91074_; }
    public void m_91118_(Entity e) { cameraEntity = e; }
    public boolean m_91104_() { return paused; }

    /** Opens a screen (laying it out) or, with null, closes the open one; a pause screen pauses the game. */
    public void m_91152_(@Nullable Screen s) {
        screen = s;
        if (s != null) s.init(this, GUI_WIDTH, GUI_HEIGHT);
        paused = s != null && s.m_7043_();
    }
}
