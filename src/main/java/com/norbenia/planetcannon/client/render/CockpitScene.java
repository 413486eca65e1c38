package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.client.AlienAnim;
import com.norbenia.planetcannon.client.Dialogue;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.norbenia.planetcannon.entity.PlanetPath;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

/** The ship presentation: the space sky, the cockpit interior with its two alien crew members,
 *  consoles, keypad and panic button, and the exterior view with Earth, the alien ship and the
 *  incoming planets. */
public final class CockpitScene {

    private CockpitScene() {}

    private static ResourceLocation tex(String n) {
        return PlanetCannonMod.id("textures/entity/" + n + ".png");
    }

    // Environment
    private static final ResourceLocation SKY = tex("space_sky");
    private static final ResourceLocation PANEL = tex("ship_panel");
    private static final ResourceLocation FLOOR = tex("ship_floor");
    private static final ResourceLocation CEILING = tex("ship_ceiling");
    private static final ResourceLocation SEAT = tex("ship_seat");
    private static final ResourceLocation CONSOLE = tex("ship_console");
    private static final ResourceLocation SCREEN = tex("ship_screen");
    private static final ResourceLocation HAZARD = tex("hazard");
    private static final ResourceLocation BUTTON = tex("panic_button");
    // Aliens / props
    private static final ResourceLocation SKIN = tex("alien_skin");
    private static final ResourceLocation SUIT = tex("alien_suit");
    private static final ResourceLocation GOLD = tex("vz_gold");
    private static final ResourceLocation EYE = tex("alien_eye");
    private static final ResourceLocation MOUTH = tex("alien_mouth");
    // FX
    private static final ResourceLocation EARTH = tex("planet_earth");
    private static final ResourceLocation GLOW = tex("glow");
    private static final ResourceLocation FLARE = tex("flare");
    private static final ResourceLocation RING = tex("ring");
    private static final ResourceLocation GOD_RAYS = tex("god_rays");

    /** World height of the ship set: 260 blocks above the target, never below y = 340. */
    public static double setY(double targetY) {
        // Examples: a target at y 64 gives 340 (the floor wins), and a target at 100 gives 360.
        return Math.max(targetY + 260.0, 340.0);
    }

    /** Main-screen locale (local scene coordinates, cabin centered at origin / ship floor y=0). */
    public static final Vec3 SCREEN_CENTER = new Vec3(0, 2.7, 4.3);
    /** Exterior backdrop planet center (local), below the ship. */
    public static final Vec3 EARTH_EXT = new Vec3(0, -95, 55);
    /** Exterior backdrop planet radius; renderExterior places the planets' impact point on its top. */
    public static final float EARTH_EXT_R = 60F;

    // ==== scene composition ====

    /** @param entityPos world position of the strike entity; the set height is derived from its y. */
    public static void render(PoseStack ps, MultiBufferSource buf, float t, OrbitalStrikeEntity e,
                              Vec3 entityPos, Vec3 camLocal, Quaternionf cam) {
        // Space rise (30–90): only a fading sky hemisphere.
        if (t >= OrbitalStrikeEntity.SPACE_START && t < OrbitalStrikeEntity.EXT_INTRO) { renderSpaceRise(ps, buf, t, camLocal); return; }
        // Nothing outside the ship phase.
        if (t < OrbitalStrikeEntity.EXT_INTRO || t >= OrbitalStrikeEntity.PRELUDE_END) return;

        // Vertical offset from the entity to the ship set; camSet is the camera in set space.
        float setLocalY = (float) (setY(entityPos.f_82480_) - entityPos.f_82480_);
        // Example: entity y 64 gives setY 340, so setLocalY is 276. A camera at local y 278 then
        // sits at y 2 in the cabin.
        Vec3 camSet = camLocal.m_82492_(0, setLocalY, 0);
        // Exterior view before 220 and from 962 on; cockpit interior in between.
        boolean outside = t < OrbitalStrikeEntity.COCKPIT_START || t >= OrbitalStrikeEntity.EXTERIOR_START;
        // The sky is centered on the camera and pushed before the set offset, so it never shifts
        // with setLocalY and the camera can never reach its edge.
        ps.m_85836_();
        ps.m_85837_(camLocal.f_82479_, camLocal.f_82480_, camLocal.f_82481_);
        // The larger radius outside leaves room for Earth at 60 blocks and the incoming planets.
        skySphere(buf, ps, SKY, outside ? 150f : 60f);
        ps.m_85849_();
        // Everything below is drawn in set space, shifted up by the set offset.
        ps.m_85836_();
        ps.m_252880_(0, setLocalY, 0);
        // From 962 the exterior also shows the planets.
        if (outside) renderExterior(ps, buf, t, camSet, cam, t >= OrbitalStrikeEntity.EXTERIOR_START);
        else renderCockpit(ps, buf, t, camSet, cam);
        ps.m_85849_();
    }

    /** Sky hemisphere around the camera, faded in over the 30–90 rise. */
    private static void renderSpaceRise(PoseStack ps, MultiBufferSource buf, float t, Vec3 camLocal) {
        // k runs 0 to 1 over 30–90. The argument of smooth is 0 at t 45 and 1 at t 81.
        float k = FxDraw.clamp01((t - OrbitalStrikeEntity.SPACE_START) / 60f);
        float alpha = FxDraw.smooth((k - 0.25f) / 0.6f);
        // This skips the whole hemisphere while it would be all but invisible.
        if (alpha <= 0.01f) return;
        ps.m_85836_();
        ps.m_85837_(camLocal.f_82479_, camLocal.f_82480_, camLocal.f_82481_);
        skyHemisphere(buf, ps, 60f, alpha);
        ps.m_85849_();
    }

    // ==== the cabin ====

    private static void renderCockpit(PoseStack ps, MultiBufferSource buf, float t, Vec3 camSet, Quaternionf cam) {
        // Alarm from 516, easing off after 754; panic flash decays from 946.
        float alarm = FxDraw.smooth((t - OrbitalStrikeEntity.ALARM_START) / 3f) * (1f - FxDraw.smooth((t - OrbitalStrikeEntity.ARRIVE) / 10f) * 0.6f);
        // This swings between 0 and 1.
        float pulse = 0.5f + 0.5f * Mth.m_14031_(t * 1.1f);
        // With full alarm and pulse at 1, red is 0.85. That takes green to 0.36 and blue to 0.39
        // below.
        float red = alarm * (0.4f + 0.45f * pulse);
        // Warm gold tint from 754 that replaces the red; a white burst at the panic press.
        float gold = FxDraw.smooth((t - OrbitalStrikeEntity.ARRIVE) / 8f);
        // The flash decays from 1 at 946 to about 0.37 at 950 and about 0.05 at 958.
        float panicFlash = t >= OrbitalStrikeEntity.PANIC_TICK ? (float) Math.exp(-(t - OrbitalStrikeEntity.PANIC_TICK) / 4.0) : 0f;
        float tr = 1f, tg = 1f - red * 0.75f, tb = 1f - red * 0.72f;
        // As gold rises to 1, green and blue are pulled halfway toward a warm 0.85 / 0.55.
        tg = Mth.m_14179_(gold * 0.5f, tg, 0.85f);
        tb = Mth.m_14179_(gold * 0.5f, tb, 0.55f);
        // The flash brightens all three channels, but none goes past 1.
        tr = Math.min(1f, tr + panicFlash * 0.5f);
        tg = Math.min(1f, tg + panicFlash * 0.5f);
        tb = Math.min(1f, tb + panicFlash * 0.5f);

        renderEarthWindow(ps, buf, t, camSet, cam, alarm);
        renderRoom(ps, buf, tr, tg, tb);
        renderConsole(ps, buf, t, tr, tg, tb, alarm, pulse);
        renderPedestal(ps, buf, t, tr, tg, tb, cam, gold, panicFlash);
        renderZorgStation(ps, buf, t, tr, tg, tb);
        renderKeypad(ps, buf, t, tr, tg, tb, cam);
        renderAliens(ps, buf, t, cam);
        renderAlarmLights(ps, buf, t, cam, alarm, pulse);
        // Sparks only show while the red alarm is on; the gold phase from 754 has none.
        if (alarm > 0.05f && t < OrbitalStrikeEntity.ARRIVE) renderSparks(ps, buf, t, cam, alarm);
    }

    /** Earth seen through the front window; its marker is at least 0.4 bright and follows the alarm. */
    private static void renderEarthWindow(PoseStack ps, MultiBufferSource buf, float t,
                                          Vec3 camSet, Quaternionf cam, float alarm) {
        Vec3 c = new Vec3(-3f, -6f, 30f);
        float r = 13f;
        // The window marker never drops below 0.4, so it stays visible before the alarm.
        earth(ps, buf, t, c, r, camSet, cam, Math.max(0.4f, alarm));
    }

    /** Earth at center c with radius r: tilted spinning planet, atmosphere glow and a blinking
     *  red marker on the camera-facing side. */
    private static void earth(PoseStack ps, MultiBufferSource buf, float t, Vec3 c, float r,
                              Vec3 camSet, Quaternionf cam, float marker) {
        ps.m_85836_();
        ps.m_85837_(c.f_82479_, c.f_82480_, c.f_82481_);
        ps.m_85836_();
        ps.m_252781_(Axis.f_252403_.m_252977_(23f));
        FxDraw.planet(buf, ps, EARTH, r, 1f, t * 0.4f + 140f, false);
        ps.m_85849_();
        // Atmosphere glow.
        ps.m_85836_();
        ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, r * 1.35f, 0.35f, 0.6f, 1f, 0.55f);
        ps.m_85849_();
        // Marker on the limb facing the camera, nudged upward.
        Vec3 dir = camSet.m_82546_(c).m_82541_().m_82520_(0, 0.35, 0).m_82541_();
        // These transforms stack on the push that moved to c and are undone by the last pop.
        ps.m_85837_(dir.f_82479_ * (r + 0.2), dir.f_82480_ * (r + 0.2), dir.f_82481_ * (r + 0.2));
        ps.m_252781_(cam);
        // The marker toggles every 3 time units between full and 0.4.
        float blink = ((int) (t / 3f) % 2 == 0) ? 1f : 0.4f;
        FxDraw.billboard(buf, ps, RING, r * 0.13f + 0.4f * Mth.m_14031_(t * 0.8f), 1f, 0.15f, 0.15f, 1.4f * blink * marker);
        // The inner glow blinks but ignores marker, so it stays at full strength.
        FxDraw.billboard(buf, ps, GLOW, r * 0.07f, 1f, 0.2f, 0.2f, 1.2f * blink);
        ps.m_85849_();
    }

    /** The cabin shell: floor, ceiling, walls, the front wall with its window frame, ceiling
     *  screens, side fittings and the seat. */
    private static void renderRoom(PoseStack ps, MultiBufferSource buf, float tr, float tg, float tb) {
        // Floor y=0, ceiling y=7, |x| ≤ 7, |z| ≤ 6.
        float x0=-7f, x1=7f, y0=0f, y1=7f, z0=-6f, z1=6f;
        quad(buf,ps,FLOOR, x0,y0,z0, x1,y0,z0, x1,y0,z1, x0,y0,z1, 4f,4f, .55f*tr,.55f*tg,.6f*tb);
        quad(buf,ps,CEILING, x0,y1,z1, x1,y1,z1, x1,y1,z0, x0,y1,z0, 4f,4f, .45f*tr,.45f*tg,.5f*tb);
        // rear wall and the two side walls
        quad(buf,ps,PANEL, x0,y0,z0, x0,y1,z0, x1,y1,z0, x1,y0,z0, 4f,2f, .75f*tr,.75f*tg,.8f*tb);
        quad(buf,ps,PANEL, x0,y0,z1, x0,y1,z1, x0,y1,z0, x0,y0,z0, 4f,2f, .68f*tr,.68f*tg,.72f*tb);
        quad(buf,ps,PANEL, x1,y0,z0, x1,y1,z0, x1,y1,z1, x1,y0,z1, 4f,2f, .68f*tr,.68f*tg,.72f*tb);
        // front wall around the window opening, plus the window frame
        float wx0=-5f, wx1=5f, wy0=1.8f, wy1=5.6f;
        // The front wall is built from four strips around the open window (x -5..5, y 1.8..5.6):
        // below, above, left and right.
        quad(buf,ps,PANEL, x1,y0,z1, x1,wy0,z1, x0,wy0,z1, x0,y0,z1, 4f,1f, .7f*tr,.7f*tg,.75f*tb);
        quad(buf,ps,PANEL, x1,wy1,z1, x1,y1,z1, x0,y1,z1, x0,wy1,z1, 4f,.5f, .7f*tr,.7f*tg,.75f*tb);
        quad(buf,ps,PANEL, x0,wy0,z1, x0,wy1,z1, wx0,wy1,z1, wx0,wy0,z1, .6f,1f, .7f*tr,.7f*tg,.75f*tb);
        quad(buf,ps,PANEL, wx1,wy0,z1, wx1,wy1,z1, x1,wy1,z1, x1,wy0,z1, .6f,1f, .7f*tr,.7f*tg,.75f*tb);
        // The frame boxes stand 0.3 into the room from the front wall.
        box(buf,ps,HAZARD, wx0-.25f,wy0-.25f,z1-.3f, wx1+.25f,wy0,z1, 6f,.4f, tr,tg,tb);
        box(buf,ps,PANEL, wx0-.25f,wy1,z1-.3f, wx1+.25f,wy1+.25f,z1, 4f,.2f, .9f*tr,.9f*tg,tb);
        box(buf,ps,PANEL, wx0-.25f,wy0,z1-.3f, wx0,wy1,z1, .2f,2f, .9f*tr,.9f*tg,tb);
        box(buf,ps,PANEL, wx1,wy0,z1-.3f, wx1+.25f,wy1,z1, .2f,2f, .9f*tr,.9f*tg,tb);
        // three light strips along the ceiling
        for (int k=-1;k<=1;k++) box(buf,ps,SCREEN, k*4f-0.1f,y1-0.08f,z0+0.5f, k*4f+0.1f,y1,z1-0.5f, 0.2f,4f, .4f*tr,.9f*tg,tb);
        // rear-corner cabinet, hazard strip on the rear wall, side-wall monitor
        box(buf,ps,PANEL,   4.6f,0f,-5.9f, 6.9f,2.2f,-4.6f,   1f,1f, .6f*tr,.6f*tg,.65f*tb);
        box(buf,ps,HAZARD,  -2.5f,0f,-5.95f, 1.5f,.35f,-5.6f,3f,.3f,  tr,tg, tb);
        box(buf,ps,SCREEN,  -6.95f,2f,-2.5f, -6.85f,4.2f,1.5f, 1f,1f, .5f*tr,tg, tb);
        // the seat: pan, backrest and post
        box(buf,ps,SEAT, -0.95f,0.6f,0.25f,    0.95f,0.95f,1.7f,   1f,1f, .6f*tr,.6f*tg,.65f*tb);
        box(buf,ps,SEAT, -0.95f,0.95f,0.0f,    0.95f,3.6f,0.3f,    1f,2f, .55f*tr,.55f*tg,.6f*tb);   // backrest
        box(buf,ps,PANEL,-0.15f,0f,0.8f,    0.15f,0.6f,1.1f,    .2f,.5f, .6f*tr,.6f*tg,.65f*tb);   // post
    }

    private static void renderConsole(PoseStack ps, MultiBufferSource buf, float t, float tr, float tg, float tb,
                                      float alarm, float pulse) {
        // console body, its lit top, and the screen wall behind it
        box(buf,ps,PANEL,  -5.5f,0f,2.6f, 5.5f,1.85f,4.4f, 3f,1f, .75f*tr,.75f*tg,.8f*tb);
        // This swings between 0.7 and 1.0.
        float bright = 0.85f + 0.15f*Mth.m_14031_(t*0.5f);
        quad(buf,ps,CONSOLE, -5.5f,1.86f,2.6f, -5.5f,1.86f,4.4f, 5.5f,1.86f,4.4f, 5.5f,1.86f,2.6f, 1f,1f,
                bright*tr, bright*tg, bright*tb);
        box(buf,ps,PANEL,  -5.5f,1.85f,4.3f, 5.5f,3.7f,4.6f, 3f,1f, .7f*tr,.7f*tg,.75f*tb);

        // Screens: blinking green during the incoming call (before 516), then pulsing red with the alarm.
        boolean call = t < OrbitalStrikeEntity.ALARM_START;
        // During the call the screens toggle every 5 units between full and 0.6.
        float ring = call ? ((int)(t/5f)%2==0 ? 1f : 0.6f) : 1f;
        float scrR = call ? 0.6f*ring : 1f;
        // During the alarm, green and blue drop by up to 0.75 × alarm, pulsing, to redden the
        // screens.
        float scrG = call ? 1.0f*ring : 1f - alarm*0.75f*(0.5f+0.5f*pulse);
        float scrB = call ? 0.7f*ring : 1f - alarm*0.75f*(0.5f+0.5f*pulse);
        // three panes (center + flanks)
        for (int k=-1;k<=1;k++) {
            float cx = k*3.6f;
            // Three panes 3 wide, centered at x -3.6, 0 and 3.6, just in front of the screen wall
            // at 4.3.
            quad(buf,ps,SCREEN, cx+1.5f,2f,4.28f, cx+1.5f,3.5f,4.28f, cx-1.5f,3.5f,4.28f, cx-1.5f,2f,4.28f, 1f,1f, scrR,scrG,scrB);
        }
        // On-screen text: incoming-call notice, then the alert and call lines.
        Font font = Minecraft.m_91087_().f_91062_;
        boolean blink = (((int)(t/4f))%2)==0;
        ps.m_85836_();
        // A half turn about Y makes the text face into the cabin. The negative y scale turns the
        // font's downward y into downward world y. At 0.0125, a 30 px offset is about 0.375
        // blocks.
        ps.m_252880_(0f, 3.35f, 4.25f); ps.m_252781_(Axis.f_252436_.m_252977_(180f)); float s=0.0125f; ps.m_85841_(s,-s,s);
        Matrix4f m = ps.m_85850_().m_252922_();
        if (call) {
            String l0 = Component.m_237115_("screen.planetcannon.incoming").getString();
            if (blink) text(font, l0, 10f, 0xFF60FF90, m, buf);
            text(font, "◉ ◉ ◉", 32f, 0xFF60FF90, m, buf);
        } else {
            String l0 = Component.m_237115_("screen.planetcannon.alert").getString();
            String l1 = Component.m_237115_("screen.planetcannon.call1").getString();
            String l2 = Component.m_237115_("screen.planetcannon.call2").getString();
            if (blink) text(font,l0, 0f,  0xFFFF3030, m, buf);
            text(font,l1, 30f, 0xFFFFFFFF, m, buf);
            text(font,l2, 45f, 0xFFFFD040, m, buf);
        }
        ps.m_85849_();
        // side screens blink the emergency text after the call
        if (!call) {
            String em = Component.m_237115_("screen.planetcannon.emergency").getString();
            for (int k=-1;k<=1;k+=2) { ps.m_85836_(); ps.m_252880_(k*3.6f, 2.85f, 4.25f); ps.m_252781_(Axis.f_252436_.m_252977_(180f)); ps.m_85841_(s*1.4f,-s*1.4f,s*1.4f);
                // Side text shows on the opposite blink phase to the center alert, so the two
                // alternate.
                if (!blink) text(font,em, 0f, 0xFFFF2020, ps.m_85850_().m_252922_(), buf); ps.m_85849_(); }
        }
    }

    private static void text(Font font, String s, float y, int color, Matrix4f m, MultiBufferSource buf) {
        // This centers the string on x = 0. 0xF000F0 is full light, so the text ignores the cabin
        // lighting.
        font.m_271703_(s, -font.m_92895_(s)/2f, y, color, false, m, buf, Font.DisplayMode.NORMAL, 0, 0xF000F0);
    }

    /** The panic button on its pedestal: hinged glass cover, pulsing underglow, the gold rays
     *  and the flash at the press. */
    private static void renderPedestal(PoseStack ps, MultiBufferSource buf, float t, float tr, float tg, float tb,
                                       Quaternionf cam, float gold, float panicFlash) {
        Vec3 b = AlienAnim.BUTTON;
        // pedestal column and its top plate
        box(buf,ps,HAZARD, b.f_82479_-0.3,0.0,b.f_82481_-0.3, b.f_82479_+0.3,1.2,b.f_82481_+0.3, 1f,2f, tr,tg,tb);
        box(buf,ps,PANEL, b.f_82479_-0.42,1.12,b.f_82481_-0.42, b.f_82479_+0.42,1.22,b.f_82481_+0.42, 1f,.2f, .8f*tr,.8f*tg,.85f*tb);
        // The button is fully down for 946–956, then held at 60%.
        float press = t >= OrbitalStrikeEntity.PANIC_TICK ? (t < 956f ? 1f : 0.6f) : 0f; // pressed fully, then held partly down
        ps.m_85836_();
        // At full press the dome sinks 0.08.
        ps.m_85837_(b.f_82479_, 1.24f - press*0.08f, b.f_82481_);
        ps.m_85841_(1f, 0.55f, 1f); // flattened dome
        FxDraw.sphere(buf, ps, BUTTON, 0.27f, 1f);
        ps.m_85849_();
        // The cover swings open about Z on its hinge at the pedestal edge from 838.
        float open = FxDraw.smooth((t - OrbitalStrikeEntity.COVER_OPEN) / 8f);
        ps.m_85836_();
        // The hinge sits at the top plate's -x edge (plate half-width 0.42), 1.22 up.
        ps.m_85837_(b.f_82479_ - 0.4f, 1.22f, b.f_82481_);
        // This is the same angle and timing as coverEdge; changing one without the other leaves
        // the hand off the cover.
        ps.m_252781_(Axis.f_252403_.m_252977_(open * 115f));
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.glow(GLOW));
        Matrix4f m = ps.m_85850_().m_252922_();
        float c = 0.25f;
        float x0 = 0f, x1 = 0.80f, y0 = 0f, y1 = 0.45f, z0 = -0.4f, z1 = 0.4f;
        glassFace(vc, m, x0,y1,z0, x1,y1,z0, x1,y1,z1, x0,y1,z1, c);
        glassFace(vc, m, x1,y0,z0, x1,y1,z0, x1,y1,z1, x1,y0,z1, c);
        glassFace(vc, m, x0,y0,z0, x1,y0,z0, x1,y1,z0, x0,y1,z0, c);
        glassFace(vc, m, x0,y0,z1, x1,y0,z1, x1,y1,z1, x0,y1,z1, c);
        ps.m_85849_();
        // pulsing underglow, plus a flare at the press
        float bl = 0.4f + 0.3f*Mth.m_14031_(t*0.7f) + gold*0.6f + panicFlash*1.5f;
        ps.m_85836_();
        ps.m_85837_(b.f_82479_, 1.4f, b.f_82481_); ps.m_252781_(cam);
        FxDraw.billboard(buf, ps, GLOW, 0.9f + panicFlash*2f, 1f, 0.25f, 0.2f, bl);
        if (panicFlash > 0.01f) FxDraw.billboard(buf, ps, FLARE, 3f + (1f-panicFlash)*4f, 1f, 0.9f, 0.6f, panicFlash*1.8f, t*10f);
        ps.m_85849_();
        // Gold god rays above and left of the button while the gold tint is on.
        if (gold > 0.01f && t < OrbitalStrikeEntity.EXTERIOR_START) {
            ps.m_85836_();
            ps.m_85837_(b.f_82479_ - 0.8f, 2.6f, b.f_82481_); ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GOD_RAYS, 6f + panicFlash*4f, 1f, 0.8f, 0.4f, gold*(0.7f+panicFlash), t*0.8f);
            FxDraw.billboard(buf, ps, GLOW, 4f, 1f, 0.75f, 0.35f, gold*0.6f);
            ps.m_85849_();
        }
        // expanding flash ring after the press
        if (panicFlash > 0.01f)
            FxDraw.ring(buf, ps, 1.3f, (1f - panicFlash) * 10f + 0.5f, 0.3f, 64, 1f, 0.85f, 0.4f, panicFlash);
    }

    /** One face of the glass cover: four vertices with a fixed uv and a bluish tint. */
    private static void glassFace(VertexConsumer vc, Matrix4f m,
                                  float ax,float ay,float az, float bx,float by,float bz,
                                  float cx,float cy,float cz, float dx,float dy,float dz, float c) {
        // Every vertex samples the texture center; the vertex color alone gives the bluish tint.
        vc.m_252986_(m,ax,ay,az).m_7421_(0.5f,0.5f).m_85950_(c*.6f,c*.85f,c,1f).m_5752_();
        vc.m_252986_(m,bx,by,bz).m_7421_(0.5f,0.5f).m_85950_(c*.6f,c*.85f,c,1f).m_5752_();
        vc.m_252986_(m,cx,cy,cz).m_7421_(0.5f,0.5f).m_85950_(c*.6f,c*.85f,c,1f).m_5752_();
        vc.m_252986_(m,dx,dy,dz).m_7421_(0.5f,0.5f).m_85950_(c*.6f,c*.85f,c,1f).m_5752_();
    }

    // ==== aliens ====
    private static final ResourceLocation SKIN2 = tex("alien_skin2");
    private static final ResourceLocation SUIT2 = tex("alien_suit2");
    private static final ResourceLocation CUP = tex("cup");

    /** Per-alien facial/posing parameters driven by the script. */
    private static final class Look {
        float headPitch, headYaw;
        /**
         * renderAlienBody tilts the eyes harder (32° instead of 25°) when eyeSquash is between 0.5
         * and 0.9. Krax's 0.8 gets the steeper tilt; Zorg's 0.15 does not.
         */
        float eyeScale = 1f, eyeSquash = 1f; // eyeSquash <1 = squint
        float mouth = 0.02f;                  // mouth-opening height (speech animation)
        float tremble = 0f;                   // amplitude of the fear jitter
        Vec3 handR, handL;                    // hand targets in the alien's model space
        boolean phone, cup;
    }

    private static void renderAliens(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam) {
        AlienAnim.State k = AlienAnim.krax(t);
        renderAlienBody(ps, buf, t, k, kraxLook(t, k), A_SKIN_A, CAPE_BLUE, cam);
        AlienAnim.State z = AlienAnim.zorg(t);
        renderAlienBody(ps, buf, t, z, zorgLook(t, z), A_SKIN_B, CAPE_WINE, cam);
        renderZorgExtras(ps, buf, t, z, cam); // dropped cup and the dizzy sparks round his head
    }

    private static Look kraxLook(float t, AlienAnim.State st) {
        Look l = new Look();
        // Shock at the voice message (350) and at the alarm (516): wide eyes and trembling.
        float voiceShock = FxDraw.smooth((t - 350f) / 4f) * (1f - FxDraw.smooth((t - OrbitalStrikeEntity.TALK_A) / 8f));
        float alarmShock = FxDraw.smooth((t - OrbitalStrikeEntity.ALARM_START) / 3f) * (1f - FxDraw.smooth((t - OrbitalStrikeEntity.RUN_START) / 10f));
        // The voice shock counts at 70%, so the alarm shock dominates when both are on.
        float shock = Math.max(voiceShock * 0.7f, alarmShock);
        // Running adds a fixed 0.01 tremble.
        l.tremble = shock * 0.03f + (st.run > 0.5f ? 0.01f : 0f);
        l.eyeScale = 1f + shock * 0.35f;
        boolean epic = t >= OrbitalStrikeEntity.ARRIVE;
        float m = Dialogue.mouth(t, Dialogue.KRAX);
        l.mouth = 0.02f + shock * 0.06f + m * 0.08f;
        // Head pose per script phase.
        if (t < 278f)            l.headPitch = 10f;
        else if (t < OrbitalStrikeEntity.VOICE_TICK)       l.headPitch = 2f;
        else if (t < OrbitalStrikeEntity.TALK_A)       l.headPitch = -6f * voiceShock;
        else if (t < OrbitalStrikeEntity.ALARM_START)       { l.headPitch = 0f; l.headYaw = 55f * FxDraw.smooth((t - OrbitalStrikeEntity.TALK_A) / 8f); }
        else if (t < OrbitalStrikeEntity.RUN_START)       l.headPitch = -10f * alarmShock;
        else if (st.searching)   { l.headYaw = st.lookAround; l.headPitch = -4f; }
        else if (t >= 764f && t < 834f)  { l.headPitch = 18f; l.headYaw = 28f; } // looking down at the keypad
        else if (epic)           l.headPitch = -10f;
        // Extra yaw during the call, stacked on whatever the phase set.
        if (t >= 278f && t < 366f) l.headYaw += 12f;
        l.headYaw += Mth.m_14031_(t * 0.6f) * 6f * alarmShock; // head shake during the alarm shock
        if (epic) l.eyeSquash = 0.8f;
        Vec3 consoleR = new Vec3(0.5, 1.95, 1.75), consoleL = new Vec3(-0.5, 1.95, 1.75);
        Vec3 ear = new Vec3(0.42, 2.45, 0.22);
        // Seated poses return here, so the searching, running and keypad branches never apply
        // while seated.
        if (st.seated > 0.5f) {
            // Phone to the ear between 278 and 390.
            float k = FxDraw.smooth((t-278f)/5f) * (1f - FxDraw.smooth((t-390f)/5f));
            l.handR = lerp(consoleR, ear, k); l.handL = consoleL; l.phone = k > 0.3f;
            // Hands up to the head at the alarm.
            if (t >= OrbitalStrikeEntity.ALARM_START) { float a = FxDraw.smooth((t-OrbitalStrikeEntity.ALARM_START)/4f);
                l.handR = lerp(l.handR, new Vec3(0.45, 2.75, 0.35), a); l.handL = lerp(l.handL, new Vec3(-0.45, 2.75, 0.35), a); }
            return l;
        }
        // Falling and searching are checked before the time-based running pose and take priority
        // over it.
        if (st.falling > 0.05f) { l.handR = new Vec3(0.4,1.3,0.9); l.handL = new Vec3(-0.4,1.3,0.9); return l; }
        if (st.searching) { l.handR = new Vec3(0.3,2.55,0.5); l.handL = new Vec3(-0.6,1.3,0.2); return l; }
        if (t < OrbitalStrikeEntity.ARRIVE) { // running: arms swing with the gait
            float w = Mth.m_14031_(st.phase * 2f) * st.run;
            l.handR = new Vec3(0.8, 2.5 + 0.25 * w, 0.2); l.handL = new Vec3(-0.8, 2.5 - 0.25 * w, 0.2);
            return l;
        }
        // From 754: type the code, open the cover, wind up and hit the button.
        Vec3 rest = new Vec3(0.6, 1.2, 0.2), restL = new Vec3(-0.6, 1.2, 0.2);
        // Targets are converted to model space with yaw only, so they are off while the body is
        // pitched.
        Vec3 btn = toLocal(AlienAnim.BUTTON.m_82520_(0, 0.12, 0), st); // top of the dome
        Vec3 edge = toLocal(coverEdge(t), st);              // the cover's free edge
        Vec3 fist = new Vec3(0.35, 3.25, 0.3);
        Vec3 windup = new Vec3(0.45, 3.4, 0.55);
        l.handL = restL;
        if (t < 762f) l.handR = rest;
        else if (t < 824f) { // typing the four code keys
            // keyIndex is clamped at 0 and the code index at 3, so the values before the first key
            // or past the last still pick a valid key.
            int i = Math.max(0, AlienAnim.keyIndex(t));
            // Each key gets 14 time units from 768: key i runs from 768+14i to 768+14(i+1), so the
            // fourth ends at 824. renderKeypad uses the same formula for its lit key.
            float u = t < OrbitalStrikeEntity.KEYPAD_START ? 0f : (t - OrbitalStrikeEntity.KEYPAD_START - i * OrbitalStrikeEntity.KEY_STEP) / OrbitalStrikeEntity.KEY_STEP;
            Vec3 key = AlienAnim.keyPos(AlienAnim.CODE[Math.min(3, i)]);
            // The press dip lasts for u between 0.35 and 0.6 and moves the hand 0.15 toward the
            // keys. The keypad lights a key for 0.35 to 0.75, a little longer.
            float push = (u>0.35f && u<0.6f) ? 0.05f : 0f;
            Vec3 hover = key.m_82520_(0.18 - push*3f, 0.02, 0);
            l.handR = toLocal(hover, st);
            // Over 762–768 the hand blends from rest to the first key.
            if (t < OrbitalStrikeEntity.KEYPAD_START) l.handR = lerp(rest, l.handR, FxDraw.smooth((t-762f)/6f));
        } else if (t < 832f) {
            // Over 824–830 the hand returns from the last key to rest.
            l.handR = lerp(toLocal(AlienAnim.keyPos(AlienAnim.CODE[3]).m_82520_(0.18, 0.02, 0), st), rest, FxDraw.smooth((t-824f)/6f));
        } else if (t < OrbitalStrikeEntity.EPIC_START) {
            l.handR = rest; l.handL = edge;                  // left hand lifts the cover
        } else if (t < 938f) {
            float k = FxDraw.smooth((t-OrbitalStrikeEntity.EPIC_START)/6f);
            l.handR = lerp(rest, fist, k); l.handL = lerp(edge, restL, k);
        } else if (t < 943f) l.handR = lerp(fist, windup, FxDraw.smooth((t-938f)/5f)); // wind up
        else if (t < OrbitalStrikeEntity.PANIC_TICK)   { float k = (t-943f)/3f; l.handR = lerp(windup, btn, k*k); } // accelerating strike
        else                 l.handR = btn.m_82520_(0, -0.05, 0);                // holding the button down
        return l;
    }

    /** Rotates v about the Y axis by yawDeg degrees. */
    private static Vec3 rotY(Vec3 v, float yawDeg) {
        double a = Math.toRadians(yawDeg);
        // Example: yaw 90 maps (1, 0, 0) to (0, 0, -1).
        return new Vec3(v.f_82479_ * Math.cos(a) + v.f_82481_ * Math.sin(a), v.f_82480_,
                -v.f_82479_ * Math.sin(a) + v.f_82481_ * Math.cos(a));
    }

    private static Look zorgLook(float t, AlienAnim.State st) {
        Look l = new Look();
        float scare = FxDraw.smooth((t - 350f) / 4f);
        float panic = FxDraw.smooth((t - OrbitalStrikeEntity.ALARM_START) / 3f);
        // Knocked out from 566 on.
        boolean out = t >= 566f;
        l.tremble = out ? 0f : 0.01f + scare * 0.02f + panic * 0.04f;
        l.eyeScale = 1f + scare * 0.25f + panic * 0.25f;
        if (out) { l.eyeScale = 1.1f; l.eyeSquash = 0.15f; }
        float m = Dialogue.mouth(t, Dialogue.ZORG);
        l.mouth = 0.02f + scare * 0.04f + panic * 0.08f + m * 0.08f;
        if (out) l.mouth = 0.06f;
        l.headPitch = t < OrbitalStrikeEntity.VOICE_TICK ? 6f : -4f * scare;
        if (out) l.headPitch = 10f;
        // Holding the cup until he drops it at 352.
        Vec3 cupHand = new Vec3(0.42, 1.8, 0.50);
        Vec3 consoleL = new Vec3(-0.4, 1.95, 0.80);
        boolean hasCup = t < 352f;
        l.cup = hasCup;
        // The cup bobs ±0.04 while held.
        l.handR = hasCup ? cupHand.m_82520_(0, Mth.m_14031_(t * 0.08f) * 0.04, 0) : new Vec3(0.5,1.6,0.5);
        l.handL = consoleL;
        if (t >= OrbitalStrikeEntity.ALARM_START && !out) { // hands up to the head at the alarm
            float a = FxDraw.smooth((t-OrbitalStrikeEntity.ALARM_START)/4f);
            l.handR = lerp(l.handR, new Vec3(0.34, 2.32, 0.42), a); l.handL = lerp(l.handL, new Vec3(-0.34, 2.32, 0.42), a);
        }
        // arms fall out to the sides once he is out
        if (out) {
            float a = FxDraw.smooth((t-566f)/6f);
            // Both arms blend from the alarm pose, not from the current hands, to hang out at the
            // sides over 566–572.
            l.handR = lerp(new Vec3(0.34, 2.32, 0.42), new Vec3(0.9, 1.0, -0.1), a); l.handL = lerp(new Vec3(-0.34, 2.32, 0.42), new Vec3(-0.9, 1.0, -0.1), a);
        }
        return l;
    }

    /** Zorg's extras: the cup falling from his hand at 352 and lying in pieces on the floor,
     *  and sparks circling his head while he is dizzy. */
    private static void renderZorgExtras(PoseStack ps, MultiBufferSource buf, float t, AlienAnim.State st, Quaternionf cam) {
        float drop = 352f;
        // The cup falls and then lies as shards from 352 to 552.
        if (t >= drop && t < drop + 200f) {
            float ft = t - drop;
            // The drop point is the cup-hand offset from zorgLook, rotated by yaw and placed at
            // ZORG_POS.
            Vec3 start = AlienAnim.ZORG_POS.m_82549_(rotY(new Vec3(0.42, 1.8, 0.50), st.yaw));
            // It falls 0.04·ft²: 1.0 block after 5 units, and never below 0.05.
            double y = Math.max(0.05, start.f_82480_ - 0.04 * ft * ft); // falls, stopped at the floor
            // The 0.06 threshold sits just above the 0.05 floor, so once the cup lands it switches
            // to shards.
            if (y > 0.06) { // falling and spinning
                ellipsoid(buf, ps, CUP, (float)start.f_82479_, (float)y, (float)start.f_82481_, .08f, .11f, .08f, ft*25f);
            } else { // shards on the floor
                // Four shards at angles 0, 1.7, 3.4 and 5.1 rad, 0.25 from the impact point.
                for (int i=0;i<4;i++) { double a = i*1.7;
                    ellipsoid(buf, ps, CUP, (float)(start.f_82479_+Math.cos(a)*0.25), 0.03f, (float)(start.f_82481_+Math.sin(a)*0.25), .05f, .025f, .04f, i*40f); }
            }
        }
        // Dizzy sparks orbiting his head.
        float dizzy = AlienAnim.zorgDizzy(t);
        if (dizzy > 0.01f) {
            double p = Math.toRadians(st.fallPitch); // head follows the body's fall pitch
            // The head is 2.6 up the body, tipped in the y-z plane by the fall pitch, then yawed
            // and raised 0.55.
            Vec3 headLocal = new Vec3(0, 2.6*Math.cos(p), 2.6*Math.sin(p));
            Vec3 head = st.pos.m_82549_(rotY(headLocal, st.yaw)).m_82520_(0, 0.55, 0);
            for (int i = 0; i < 3; i++) {
                // Three sparks spaced 120° apart, bobbing at twice the orbit rate.
                double a = t*0.25 + i*(Math.PI*2/3);
                ps.m_85836_();
                ps.m_85837_(head.f_82479_ + Math.cos(a)*0.55, head.f_82480_ + 0.15*Math.sin(a*2), head.f_82481_ + Math.sin(a)*0.55);
                ps.m_252781_(cam);
                FxDraw.billboard(buf, ps, FLARE, 0.22f, 1f, 0.9f, 0.3f, dizzy*1.3f, t*12f + i*40);
                ps.m_85849_();
            }
        }
    }

    // ==== alien meshes: textured boxes ====

    private static final ResourceLocation A_SKIN_A = tex("av_skin_a");
    private static final ResourceLocation A_SKIN_B = tex("av_skin_b");
    private static final ResourceLocation A_TOGA = tex("av_toga");
    private static final ResourceLocation A_MEANDER = tex("av_meander"); // greek key pattern
    private static final ResourceLocation A_EYE = tex("av_eye");
    private static final ResourceLocation A_LEATHER = tex("av_leather");
    private static final ResourceLocation CAPE_BLUE = tex("av_cape_blue");
    private static final ResourceLocation CAPE_WINE = tex("av_cape_wine");

    /** Texture repeats for a size in blocks: one repeat per 0.32 blocks, at least one. */
    private static float rep(double size) { return Math.max(1f, Math.round(size / 0.32)); }

    /** Box from center and half-extents, with texture repeats matching its size. */
    private static void vbox(MultiBufferSource buf, PoseStack ps, ResourceLocation tex,
                             double cx,double cy,double cz, double hx,double hy,double hz, float tint) {
        // The u repeats come from the larger of the x and z extents and are used on every face.
        box(buf, ps, tex, cx-hx,cy-hy,cz-hz, cx+hx,cy+hy,cz+hz,
                rep(2*Math.max(hx,hz)), rep(2*hy), tint,tint,tint);
    }
    /** A square bar of width w from a to b, slightly overlapping its ends. */
    private static void bone(MultiBufferSource buf, PoseStack ps, ResourceLocation tex,
                             Vec3 a, Vec3 b, float w, float tint) {
        // Zero-length bones are skipped, since the direction below would divide by zero.
        Vec3 d = b.m_82546_(a); float len = (float)d.m_82553_(); if (len < 1e-4f) return;
        Vec3 c = a.m_82549_(d.m_82490_(0.5));
        ps.m_85836_(); ps.m_85837_(c.f_82479_, c.f_82480_, c.f_82481_);
        // The box is built along +Y and rotated onto a→b.
        ps.m_252781_(new Quaternionf().rotationTo(new Vector3f(0,1,0),
                new Vector3f((float)d.f_82479_/len,(float)d.f_82480_/len,(float)d.f_82481_/len)));
        // ends overlap the joints by 30% of the width
        float hl = len/2 + w*0.3f;
        box(buf, ps, tex, -w/2,-hl,-w/2, w/2,hl,w/2, rep(w),rep(2*hl), tint,tint,tint);
        ps.m_85849_();
    }

    private static void renderAlienBody(PoseStack ps, MultiBufferSource buf, float t, AlienAnim.State st, Look l,
                                        ResourceLocation skin, ResourceLocation cape, Quaternionf cam) {
        // Two different frequencies keep the x and y jitter out of step.
        float jx = Mth.m_14031_(t*9.1f)*l.tremble, jy = Mth.m_14089_(t*7.7f)*l.tremble;
        ps.m_85836_();
        ps.m_85837_(st.pos.f_82479_, st.pos.f_82480_ + st.hop, st.pos.f_82481_);
        ps.m_252781_(Axis.f_252436_.m_252977_(st.yaw));
        // The fall pitch is applied after yaw, so it tips the body about its own X.
        ps.m_252781_(Axis.f_252529_.m_252977_(st.fallPitch));

        // ---------- legs: run cycle blended to the seated pose, sandals ----------
        for (int side=-1; side<=1; side+=2) {
            // The two legs run half a cycle apart.
            float off = side>0 ? 0f : (float)Math.PI;
            float runTh = 38f * Mth.m_14031_(st.phase+off) * st.run;
            // The knee bends only while the cosine term is negative, during one half of the step.
            float runKb = (12f + 60f*Math.max(0f, -Mth.m_14089_(st.phase+off))) * st.run;
            // Seated gives thigh 90 and knee 90, so the thigh points forward and the calf hangs
            // straight down.
            float th = Mth.m_14179_(st.seated, runTh, 90f), kb = Mth.m_14179_(st.seated, runKb+5f, 90f);
            Vec3 hip = new Vec3(side*0.22, 0.95, 0);
            double thr = Math.toRadians(th), kr = Math.toRadians(th-kb);
            Vec3 knee = hip.m_82520_(0, -0.5*Math.cos(thr), 0.5*Math.sin(thr));
            // Seated example: knee = hip + (0, 0, 0.5), foot = knee + (0, -0.48, 0).
            Vec3 foot = knee.m_82520_(0, -0.48*Math.cos(kr), 0.48*Math.sin(kr));
            bone(buf, ps, A_TOGA,  hip,  knee, 0.24f, 1f);    // thigh
            bone(buf, ps, skin, knee, foot, 0.15f, 1f);    // calf
            // sandal
            vbox(buf,ps,skin,  foot.f_82479_, foot.f_82480_ + 0.10, foot.f_82481_ + 0.07,  0.075,0.035,0.10, 1f); // foot
            vbox(buf, ps, A_LEATHER, foot.f_82479_,foot.f_82480_+0.03, foot.f_82481_+0.10, 0.10,0.035,0.17, 1f); // leather sole
            vbox(buf, ps, GOLD, foot.f_82479_,foot.f_82480_+0.135, foot.f_82481_+0.05, 0.085,0.018,0.022, 1f);     // gold straps
            vbox(buf, ps, GOLD, foot.f_82479_,foot.f_82480_+0.10,  foot.f_82481_+0.12, 0.085,0.018,0.022, 1f);
        }

        // ---------- skirt with hem bands, pleats and the back cape ----------
        vbox(buf,ps,A_TOGA, 0,0.51,0,  0.52,0.15,0.42, 1f); // lower skirt
        vbox(buf,ps,A_TOGA, 0,0.82,0,  0.47,0.17,0.38, 1f); // upper skirt
        vbox(buf, ps, A_MEANDER, 0,0.41,0, 0.54,0.05,0.44, 1f); // hem band
        vbox(buf, ps, GOLD, 0,0.345,0, 0.54,0.012,0.44, 1f);     // gold trim below it
        vbox(buf, ps, A_MEANDER, 0,0.74,0.43, 0.07,0.28,0.02, 1f); // front panel
        // pleats on the front, either side of the panel
        for (int i=-2;i<=2;i++) if (i!=0) vbox(buf, ps, A_TOGA, i*0.18,0.70,0.425, 0.045,0.33,0.02, 0.96f);
        // cape hanging down the back, gold edges and a meander hem
        ps.m_85836_(); ps.m_85837_(0,1.185,-0.385); ps.m_252781_(Axis.f_252529_.m_252977_(6.6f));
        vbox(buf,ps,cape, 0,0, 0, 0.47,0.75,0.035, 1f);
        vbox(buf,ps,GOLD, -0.485,0,0,0.022,0.75,0.04, 1f); vbox(buf,ps,GOLD, 0.485,0,0,0.022,0.75,0.04, 1f);
        vbox(buf,ps,A_MEANDER, 0,-0.74,0, 0.50,0.05,0.045, 1f);
        ps.m_85849_();

        // ---------- upper body, leaning forward while running ----------
        ps.m_85836_();
        // The lean pivots about hip height 0.95, so the legs stay put.
        ps.m_252880_(0,0.95f,0); ps.m_252781_(Axis.f_252529_.m_252977_(st.run*14f)); ps.m_252880_(0,-0.95f,0);
        float breathe = Mth.m_14031_(t*0.25f)*0.02f;
        vbox(buf,ps,A_TOGA, 0,1.5+breathe,0,  0.40, 0.50, 0.27, 1f); // torso
        // neck with a gold collar
        vbox(buf, ps, skin, 0,1.98,0.03, 0.10,0.12,0.10, 1f);
        vbox(buf, ps, GOLD, 0,1.97,0.03, 0.20,0.025,0.20, 1f);
        // belt with a gold clasp and an eye set into it
        vbox(buf, ps, A_MEANDER, 0,1.08,0, 0.43,0.075,0.31, 1f);
        vbox(buf, ps, GOLD, 0,1.08,0.32, 0.10,0.10,0.03, 1f);
        vbox(buf, ps, A_EYE, 0,1.08,0.352, 0.035,0.035,0.006, 1f);
        // drape over the left shoulder, with a diagonal sash across the chest
        vbox(buf,ps,cape, -0.38,1.88,0, 0.27,0.10,0.32, 1f);
        vbox(buf,ps,GOLD, -0.38,1.775,0.04, 0.27,0.014,0.33, 1f);
        {
            Vec3 ct = new Vec3(-0.34,1.90,0.30), bt = new Vec3(0.22,1.10,0.30);
            bone(buf,ps,cape, ct, bt, 0.15f, 1f);
            bone(buf, ps, GOLD, new Vec3(-0.27,1.95,0.335), new Vec3(0.25,1.13,0.335), 0.035f, 1f);
        }
        vbox(buf,ps,GOLD, -0.45,1.87,0.34, 0.07,0.07,0.03, 1f);     // shoulder stud

        // ---------- head ----------
        ps.m_85836_();
        ps.m_252880_(jx, 2.28f + breathe + jy, 0.05f);
        ps.m_252781_(Axis.f_252529_.m_252977_(l.headPitch));
        ps.m_252781_(Axis.f_252436_.m_252977_(l.headYaw));
        vbox(buf,ps,skin, 0, 0.55,-0.02, 0.46,0.40,0.42, 1f); // cranium
        vbox(buf,ps,skin, 0, 0.04,0.03, 0.37,0.15,0.34, 1f);   // jaw
        vbox(buf,ps,skin, 0, -0.20,0.06, 0.24,0.11,0.28, 1f);   // chin
        // slanted eyes, scaled and squashed by the look
        for (int s=-1;s<=1;s+=2) { ps.m_85836_(); ps.m_252880_(s*0.23f, 0.30f, 0.418f);
            ps.m_252781_(Axis.f_252403_.m_252977_(s*(l.eyeSquash<0.9f&&l.eyeSquash>0.5f? -32f : -25f)));
            ps.m_85841_(l.eyeScale, l.eyeScale*l.eyeSquash, 1f);
            vbox(buf, ps, A_EYE, 0,0,0, 0.19,0.12,0.025, 1f);
            ps.m_85849_(); }
        // mouth; its height follows the speech opening
        vbox(buf, ps, MOUTH, 0,-0.15,0.335, 0.10, l.mouth * 0.7 + 0.012, 0.03, 1f);
        // gold head band
        vbox(buf, ps, GOLD, 0,0.90, 0.405, 0.46,0.022,0.02, 1f); // front
        vbox(buf, ps, GOLD, 0,0.90,-0.445, 0.46,0.022,0.02, 1f); // back
        vbox(buf, ps, GOLD, 0.46,0.90,-0.02, 0.02,0.022,0.425, 1f); // side +X
        vbox(buf, ps, GOLD, -0.46,0.90,-0.02, 0.02,0.022,0.425, 1f); // side -X
        // Wreath: eight shrinking leaves per side, set along the band and tilted outward.
        for (int s=-1;s<=1;s+=2) {
            for (int i=0;i<8;i++) {
                // Leaves start 0.18 rad off the front and step 0.37 rad toward the back on each
                // side.
                double ang = Math.PI/2 + s*(0.18+i*0.37);
                float sc = 1f - 0.05f*i;
                ps.m_85836_(); ps.m_85837_(Math.cos(ang)*0.47, 0.91, -0.02 + Math.sin(ang)*0.44);
                ps.m_252781_(Axis.f_252436_.m_252977_((float)-Math.toDegrees(ang)));
                ps.m_252781_(Axis.f_252529_.m_252977_(s*52f));
                ps.m_252781_(Axis.f_252403_.m_252977_(-16f));
                vbox(buf,ps,GOLD,     0,0.11*sc,0, 0.016,0.11*sc,0.055*sc, 1f); // leaf
                vbox(buf,ps,A_MEANDER,0.012,0.06*sc,0, 0.006,0.05*sc,0.03*sc, 1f); // leaf vein
                ps.m_85849_();
            }
        }
        // gold ornament at the front of the band
        vbox(buf,ps,GOLD, 0,1.0,0.43, 0.05,0.05,0.03, 1f);
        ps.m_85849_(); // head

        // ---------- arms and held props ----------
        Vec3 shR = new Vec3(0.52,1.85+breathe,0), shL = new Vec3(-0.52,1.85+breathe,0);
        // The x jitter is mirrored between the hands and y is shared, so both hands shake
        // together.
        Vec3 hR = l.handR.m_82520_(jx,jy,0), hL = l.handL.m_82520_(-jx,jy,0);
        arm(buf,ps,shR,hR, 1, 0.95, t, skin, cape);
        arm(buf,ps,shL,hL,-1, 0.95, t, skin, cape);
        if (l.phone) ellipsoid(buf,ps,SCREEN, (float)hR.f_82479_,(float)hR.f_82480_+0.05f,(float)hR.f_82481_, 0.12f,0.20f,0.06f, 0f);
        if (l.cup)   ellipsoid(buf,ps,CUP,   (float)hR.f_82479_,(float)hR.f_82480_+0.12f,(float)hR.f_82481_+0.08f, .08f,.11f,.08f, 0f);
        // This pops the upper-body lean.
        ps.m_85849_();
        // This pops the root transform pushed at the start.
        ps.m_85849_();
    }

    /** Free edge of the panic-button cover (ship space) as it swings from closed to 115° open. */
    private static Vec3 coverEdge(float t) {
        double th = Math.toRadians(115f * FxDraw.smooth((t-OrbitalStrikeEntity.COVER_OPEN)/8f));
        Vec3 hinge = new Vec3(AlienAnim.BUTTON.f_82479_-0.40, 1.22, AlienAnim.BUTTON.f_82481_);
        // The cover's far top corner (0.80, 0.45 in cover space, matching the glass box in
        // renderPedestal) is rotated by th about the hinge. Closed gives hinge+(0.80, 0.45). At
        // 115° it is about hinge+(-0.75, 0.54). Keep the 838/8 timing and the 115° equal to the
        // cover drawing, or the left hand misses the edge.
        return hinge.m_82520_(0.80*Math.cos(th) - 0.45*Math.sin(th), 0.80*Math.sin(th) + 0.45*Math.cos(th), 0);
    }

    /** World point → alien model space (rotate out of yaw). */
    private static Vec3 toLocal(Vec3 p, AlienAnim.State st) {
        // This undoes yaw only; fallPitch and hop are not removed.
        Vec3 v = p.m_82546_(st.pos); double a = Math.toRadians(-st.yaw);
        double x = v.f_82479_*Math.cos(a) + v.f_82481_*Math.sin(a), z = -v.f_82479_*Math.sin(a) + v.f_82481_*Math.cos(a);
        return new Vec3(x, v.f_82480_, z);
    }

    private static Vec3 lerp(Vec3 a, Vec3 b, float k) { return a.m_82549_(b.m_82546_(a).m_82490_(k)); }

    /** Zorg's side station on the console: a raised block with a small screen and a hazard strip. */
    private static void renderZorgStation(PoseStack ps, MultiBufferSource buf, float t, float tr, float tg, float tb) {
        box(buf,ps,PANEL,  4.15,1.86,2.75, 4.65,2.55,3.25, .5f,.6f, .5f*tr,.5f*tg,.55f*tb);
        box(buf,ps,SCREEN, 4.20,2.30,2.74, 4.60,2.45,2.76, .3f,.2f,  .4f*tr,tg,.6f*tb);       // mini screen
        box(buf,ps,HAZARD, 4.25,1.86,2.70, 4.55,1.90,2.95, .3f,.1f,  tr,tg,tb);
    }

    /** The keypad on its stand by the left wall. Keys light while pressed; the display shows
     *  the typed digits, then "OK" once access is granted at 828. */
    private static void renderKeypad(PoseStack ps, MultiBufferSource buf, float t, float tr, float tg, float tb, Quaternionf cam) {
        float x = AlienAnim.KEYPAD_X;
        box(buf,ps,PANEL, x-0.16, 1.02,-4.04, x,1.62,-3.60, .3f,.5f,  .55f*tr,.55f*tg,.62f*tb); // plate
        box(buf,ps,PANEL, x-0.08, 0.00,-3.90, x-0.02,1.02,-3.74, .1f,1f, .5f*tr,.5f*tg,.55f*tb); // stand
        int typed = AlienAnim.keysTyped(t);
        int pressing = AlienAnim.keyIndex(t);
        // This uses the same timing as kraxLook, so the lit key matches the finger.
        float pressU = pressing >= 0 ? (t - OrbitalStrikeEntity.KEYPAD_START - pressing*OrbitalStrikeEntity.KEY_STEP)/OrbitalStrikeEntity.KEY_STEP : 0f;
        boolean granted = t >= OrbitalStrikeEntity.ACCESS_TICK;
        Font font = Minecraft.m_91087_().f_91062_;
        for (int d=0; d<=9; d++) {
            Vec3 k = AlienAnim.keyPos(d);
            // A key lights only while it is the code digit being pressed and pressU is inside
            // 0.35–0.75.
            boolean lit = pressing >= 0 && AlienAnim.CODE[pressing]==d && pressU > 0.35f && pressU < 0.75f;
            float c = lit ? 1f : .55f;
            quad(buf,ps,SCREEN, (float)k.f_82479_,(float)k.f_82480_-.035f,(float)k.f_82481_+.04f, (float)k.f_82479_,(float)k.f_82480_+.035f,(float)k.f_82481_+.04f, (float)k.f_82479_,(float)k.f_82480_+.035f,(float)k.f_82481_-.04f, (float)k.f_82479_,(float)k.f_82480_-.035f,(float)k.f_82481_-.04f, .2f,.2f, c*(lit?.6f:.5f), c, c*(lit?.7f:.9f));
            ps.m_85836_(); ps.m_85837_(k.f_82479_+0.004, k.f_82480_+0.02, k.f_82481_);
            // A quarter turn about Y makes the labels face +x, away from the wall at x -5.47.
            ps.m_252781_(Axis.f_252436_.m_252977_(90f));
            float s = 0.0035f; ps.m_85841_(s,-s,s);
            text(font, String.valueOf(d), 0f, lit ? 0xFFFFFFFF : 0xFFB0FFD0, ps.m_85850_().m_252922_(), buf);
            ps.m_85849_();
        }
        // display: one star per typed digit, "OK" on grant
        StringBuilder sb = new StringBuilder();
        // Four slots, one per code digit: with two typed this gives "* * _ _".
        for (int i=0;i<4;i++) sb.append(i<typed ? "* " : "_ ");
        String disp = granted ? "OK" : sb.toString().trim();
        quad(buf,ps,SCREEN, x+.001f,1.49f,-3.64f, x+.001f,1.59f,-3.64f, x+.001f,1.59f,-4.00f, x+.001f,1.49f,-4.00f, .4f,.2f, granted?.4f:.3f, 1f, granted?.5f:.8f);
        ps.m_85836_(); ps.m_85837_(x+0.006, 1.565, -3.82); ps.m_252781_(Axis.f_252436_.m_252977_(90f)); float s=0.0045f; ps.m_85841_(s,-s,s);
        text(font, disp, 0f, granted?0xFF60FF60:0xFFFFFFFF, ps.m_85850_().m_252922_(), buf); ps.m_85849_();
        if (granted && t < 848f) { // the granting flash
            ps.m_85836_(); ps.m_85837_(x+0.05, 1.54, -3.82); ps.m_252781_(cam);
            // The flash fades linearly from 1.2 at 828 to 0 at 848.
            FxDraw.billboard(buf, ps, GLOW, 0.4f, 0.3f,1f,0.4f, 1.2f*(1f-(t-OrbitalStrikeEntity.ACCESS_TICK)/20f)); ps.m_85849_();
        }
    }

    /** Two-bone arm from shoulder to hand: the elbow bends toward a pole below and to the side,
     *  with sleeve, gold band, bare forearm, wrist trim, fist and three fingers. */
    private static void arm(MultiBufferSource buf, PoseStack ps, Vec3 shoulder, Vec3 hand, int side,
                            double seg, float t, ResourceLocation skin, ResourceLocation suit) {
        Vec3 d = hand.m_82546_(shoulder); double len = Math.max(1e-4, d.m_82553_());
        // Reach is capped just below two segment lengths, so the elbow never locks straight. With
        // seg 0.95 the cap is 1.881, and h below comes out as sqrt(0.9025 - 0.8845) ≈ 0.134.
        double reach = Math.min(len, seg*1.98); Vec3 dir = d.m_82490_(1/len);
        Vec3 pole = new Vec3(side*0.8, -1.0, -0.2);
        // This removes the part of the pole that lies along the arm direction, so the elbow offset
        // is perpendicular to the shoulder-hand line. If the pole is parallel to the arm, it falls
        // back to pure sideways.
        pole = pole.m_82546_(dir.m_82490_(pole.m_82526_(dir)));
        if (pole.m_82556_() < 1e-6) pole = new Vec3(side,0,0); pole = pole.m_82541_();
        double h = Math.sqrt(Math.max(0, seg*seg - (reach/2)*(reach/2)));
        Vec3 elbow = shoulder.m_82549_(dir.m_82490_(reach/2)).m_82549_(pole.m_82490_(h));
        // This is the drawn hand: when the target is beyond reach it stops on the line toward it,
        // so fingers and props can sit apart from the requested point.
        Vec3 handP = shoulder.m_82549_(dir.m_82490_(reach));
        bone(buf,ps,A_TOGA, shoulder, elbow, 0.23f, 1f);         // upper sleeve
        bone(buf, ps, GOLD, shoulder.m_82549_(elbow.m_82546_(shoulder).m_82490_(0.82)), elbow, 0.245f, 1f); // gold band at the elbow
        bone(buf, ps, skin, elbow, handP, 0.15f, 1f);            // forearm bare skin
        bone(buf, ps, A_MEANDER, elbow.m_82549_(handP.m_82546_(elbow).m_82490_(0.5)), elbow.m_82549_(handP.m_82546_(elbow).m_82490_(0.9)), 0.20f, 1f); // wrist trim
        vbox(buf,ps,skin, handP.f_82479_,handP.f_82480_,handP.f_82481_, 0.085,0.085,0.085, 1f); // fist
        // three fingers fanning out along the forearm direction
        Vec3 fdir = handP.m_82546_(elbow).m_82541_();
        // If the forearm is vertical the cross product vanishes, so +x is used as the side.
        Vec3 sideV = fdir.m_82537_(new Vec3(0,1,0)); if (sideV.m_82556_() < 1e-4) sideV = new Vec3(1,0,0); sideV = sideV.m_82541_();
        for (int i=-1;i<=1;i++) {
            Vec3 base = handP.m_82549_(sideV.m_82490_(i*0.06));
            Vec3 tip = base.m_82549_(fdir.m_82490_(0.24)).m_82549_(sideV.m_82490_(i*0.04)).m_82520_(0,-0.04,0);
            bone(buf, ps, skin, base, tip, 0.055f, 0.92f);
        }
    }

    /** Stretched sphere between two points. */
    private static void limb(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, Vec3 a, Vec3 b, float r) {
        // The sphere is stretched to half the length plus 0.6 r, so its ends overlap the points.
        Vec3 d = b.m_82546_(a); float len = (float)d.m_82553_(); if (len<1e-4f) return;
        Vec3 c = a.m_82549_(d.m_82490_(0.5));
        ps.m_85836_(); ps.m_85837_(c.f_82479_,c.f_82480_,c.f_82481_);
        ps.m_252781_(new Quaternionf().rotationTo(new Vector3f(0,1,0), new Vector3f((float)d.f_82479_/len,(float)d.f_82480_/len,(float)d.f_82481_/len)));
        ps.m_85841_(r, len/2 + r*0.6f, r);
        FxDraw.sphere(buf, ps, tex, 1f, 1f); ps.m_85849_();
    }

    private static void ellipsoid(MultiBufferSource buf, PoseStack ps, ResourceLocation tex,
                                  float x, float y, float z, float rx, float ry, float rz, float rotY) {
        ps.m_85836_(); ps.m_252880_(x,y,z);
        if (rotY != 0) ps.m_252781_(Axis.f_252436_.m_252977_(rotY));
        ps.m_85841_(rx,ry,rz); FxDraw.sphere(buf, ps, tex, 1f, 1f); ps.m_85849_();
    }

    /** Rotating red ceiling beacons with two light cones each and a glow, during the alarm. */
    private static void renderAlarmLights(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam, float alarm, float pulse) {
        if (alarm <= 0.01f) return;
        // one beacon near the center and one toward each corner
        float[][] beacons = {{0,.5f},{-5.5f,-4.5f},{5.5f,-4.5f},{-5.5f,4.5f},{5.5f,4.5f}};
        for (int i=0;i<beacons.length;i++) {
            float bx = beacons[i][0], bz = beacons[i][1];
            ps.m_85836_(); ps.m_252880_(bx,6.60f,bz);
            ellipsoid(buf,ps,BUTTON, 0,0,0, .30f,.22f,.30f, 0f); // dome
            // Rates and starting angles differ per beacon, so they never sweep in step.
            ps.m_252781_(Axis.f_252436_.m_252977_(t*(14f+i*3f) + i*70f)); // each beacon spins at its own rate
            for (int k=0;k<2;k++) {
                // Two opposite cones, tipped 100° from up so they point slightly below horizontal.
                ps.m_85836_(); ps.m_252781_(Axis.f_252436_.m_252977_(k*180f)); ps.m_252781_(Axis.f_252529_.m_252977_(100f));
                FxDraw.taper(buf, ps, 0,8, 0.20f,2.4f, 12, 1f, 0.15f,0.10f, .30f*alarm, 0f);
                ps.m_85849_();
            }
            ps.m_85849_();
            ps.m_85836_(); ps.m_252880_(bx,6.45f,bz); ps.m_252781_(cam);
            float p = 0.5f + 0.5f*Mth.m_14031_(t*1.1f + i); // phase offset per beacon
            FxDraw.billboard(buf, ps, GLOW, 1.4f, 1f,0.15f,0.1f, (0.5f+0.7f*p)*alarm);
            ps.m_85849_();
        }
    }

    /** Random sparks on the front and rear walls, reseeded every 2 time units. */
    private static void renderSparks(PoseStack ps, MultiBufferSource buf, float t, Quaternionf cam, float alarm) {
        // The seed only changes every 2 units, so sparks hold their spots for that long and then
        // jump.
        Random rnd = new Random(((long)(t/2f))*977L + 3);
        for (int k=0;k<4;k++) {
            // Each of the four slots shows about 60% of the time.
            if (rnd.nextFloat() > 0.6f) continue;
            float x = -6f + rnd.nextFloat()*12f, y = 1f + rnd.nextFloat()*5f, z = rnd.nextBoolean()? -5.8f : 4.3f;
            ps.m_85836_(); ps.m_252880_(x,y,z); ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, FLARE, 0.5f+rnd.nextFloat()*0.5f, 1f,0.85f,0.5f, alarm*1.2f, rnd.nextFloat()*90f);
            ps.m_85849_();
        }
    }

    // ==== exterior ====

    /** Outside view: Earth below, the alien ship with its glows, and — when planets is set —
     *  the planets flying one after another into Earth's top from 974 on. */
    private static void renderExterior(PoseStack ps, MultiBufferSource buf, float t, Vec3 camSet, Quaternionf cam, boolean planets) {
        earth(ps, buf, t, EARTH_EXT, EARTH_EXT_R, camSet, cam, 1.0f);
        AlienShip.render(buf, ps, t);
        for (float[] g : AlienShip.GLOWS) { // position, size, colour and alpha per glow
            ps.m_85836_(); ps.m_252880_(g[0], g[1], g[2]); ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, g[3], g[4], g[5], g[6], g[7]); ps.m_85849_();
        }
        // soft glow above the ship
        {
            ps.m_85836_(); ps.m_252880_(0, 7.8f, 0); ps.m_252781_(cam);
            FxDraw.billboard(buf, ps, GLOW, 5f, 1f, 0.85f, 0.5f, 0.22f);
            ps.m_85849_();
        }
        if (!planets) return;
        // Each planet starts at 974 + slot*20 and takes 40 to reach Earth, then flashes for a quarter of that.
        Vec3 earthTop = EARTH_EXT.m_82549_(new Vec3(0, 1.0, -0.25).m_82541_().m_82490_(EARTH_EXT_R));
        for (int i=0;i<PlanetPath.count();i++) {
            int k = PlanetPath.slotOf(i);
            // Slot 0 flies 974–1014 and flashes until 1024. Each slot starts 20 later, and render
            // stops at 1138.
            float t0 = 974 + k*20, dur = 40;
            float u = (t-t0)/dur;
            if (u < 0 || u > 1.25f) continue;
            PlanetPath.Body p = PlanetPath.BODIES[i];
            Vec3 start = new Vec3(Math.cos(i*1.1)*35 - 8, 30 + k*5, -70);
            float e2 = Math.min(1f, u);
            e2 = e2*e2; // accelerates toward Earth
            Vec3 pos = start.m_82549_(earthTop.m_82546_(start).m_82490_(e2));
            if (u <= 1) {
                // trail of fading glows behind the planet
                for (int j=1;j<=8;j++) {
                    // Each trail glow samples the path 0.025 of u earlier, with the same squared
                    // easing.
                    float a = Math.max(0, u - j*0.025f), e3 = a*a;
                    Vec3 q = start.m_82549_(earthTop.m_82546_(start).m_82490_(e3));
                    ps.m_85836_(); ps.m_85837_(q.f_82479_,q.f_82480_,q.f_82481_); ps.m_252781_(cam);
                    FxDraw.billboard(buf, ps, GLOW, p.radius()*(1.6f-j*0.15f), p.r(),p.g(),p.b(), 0.7f*(1f-j/9f));
                    ps.m_85849_();
                }
                // the planet itself with its glow
                ps.m_85836_(); ps.m_85837_(pos.f_82479_,pos.f_82480_,pos.f_82481_); ps.m_85836_();
                FxDraw.planet(buf, ps, PlanetPath.texture(i), p.radius()*1.2f, 1f, t*p.spin(), i==0);
                ps.m_85849_();
                ps.m_252781_(cam);
                FxDraw.billboard(buf, ps, GLOW, p.radius()*3f, p.r(),p.g(),p.b(), 0.9f);
                ps.m_85849_();
            } else {
                // impact flash at Earth's top, fading out
                float f = 1f - (u-1f)/0.25f;
                ps.m_85836_(); ps.m_85837_(earthTop.f_82479_,earthTop.f_82480_,earthTop.f_82481_); ps.m_252781_(cam);
                FxDraw.billboard(buf, ps, FLARE, 14f*(1.5f-f), p.r(),p.g(),p.b(), f*1.4f, t*5f);
                ps.m_85849_();
            }
        }
    }

    // ==== primitives ====

    /** Textured, tinted quad a-b-c-d with texture repeats us × vs. */
    static void quad(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float ax,float ay,float az, float bx,float by,float bz, float cx,float cy,float cz, float dx,float dy,float dz, float us,float vs, float r,float g,float b) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.solidPicture(tex));
        Matrix4f m=ps.m_85850_().m_252922_();
        // Corner a gets (0, vs) and c gets (us, 0), so us and vs count texture repeats across the
        // quad.
        vc.m_252986_(m,ax,ay,az).m_7421_(0,vs).m_85950_(r,g,b,1f).m_5752_();
        vc.m_252986_(m,bx,by,bz).m_7421_(0,0).m_85950_(r,g,b,1f).m_5752_();
        vc.m_252986_(m,cx,cy,cz).m_7421_(us,0).m_85950_(r,g,b,1f).m_5752_();
        vc.m_252986_(m,dx,dy,dz).m_7421_(us,vs).m_85950_(r,g,b,1f).m_5752_();
    }

    /** Axis-aligned box from six quads, shaded per face (top full, bottom half, sides darker). */
    static void box(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, double x0d,double y0d,double z0d, double x1d,double y1d,double z1d, float us,float vs, float r,float g,float b) {
        float x0=(float)x0d,y0=(float)y0d,z0=(float)z0d,x1=(float)x1d,y1=(float)y1d,z1=(float)z1d;
        // Shading: top 1, bottom 0.5, the z faces 0.8 and the x faces 0.65.
        quad(buf,ps,tex, x0,y1,z0, x0,y1,z1, x1,y1,z1, x1,y1,z0, us,vs, r,g,b);                         // +Y
        quad(buf,ps,tex, x0,y0,z1, x0,y0,z0, x1,y0,z0, x1,y0,z1, us,vs, r*.5f,g*.5f,b*.5f);             // -Y
        quad(buf,ps,tex, x0,y0,z0, x0,y1,z0, x1,y1,z0, x1,y0,z0, us,vs, r*.8f,g*.8f,b*.8f);             // -Z
        quad(buf,ps,tex, x1,y0,z1, x1,y1,z1, x0,y1,z1, x0,y0,z1, us,vs, r*.8f,g*.8f,b*.8f);             // +Z
        quad(buf,ps,tex, x0,y0,z1, x0,y1,z1, x0,y1,z0, x0,y0,z0, us,vs, r*.65f,g*.65f,b*.65f);          // -X
        quad(buf,ps,tex, x1,y0,z0, x1,y1,z0, x1,y1,z1, x1,y0,z1, us,vs, r*.65f,g*.65f,b*.65f);          // +X
    }

    /** Full sky sphere around the current origin: lat/lon quads with equirectangular uv
     *  (v=0 at +Y, v=1 at −Y). */
    static void skySphere(MultiBufferSource buf, PoseStack ps, ResourceLocation tex, float radius) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.solidPicture(tex));
        Matrix4f m=ps.m_85850_().m_252922_();
        int lat=16,lon=32;
        for (int i=0;i<lat;i++) for (int j=0;j<lon;j++) {
            skyV(vc,m,i,j,lat,lon,radius,1f); skyV(vc,m,i+1,j,lat,lon,radius,1f); skyV(vc,m,i+1,j+1,lat,lon,radius,1f); skyV(vc,m,i,j+1,lat,lon,radius,1f);
        }
    }

    /** Upper half of the sky sphere, translucent, with alpha fading out toward the horizon. */
    static void skyHemisphere(MultiBufferSource buf, PoseStack ps, float radius, float alpha) {
        VertexConsumer vc = buf.m_6299_(FxRenderTypes.picture(SKY));
        Matrix4f m=ps.m_85850_().m_252922_();
        int lat=16,lon=32;
        // Rows run through i = 8, so the last band reaches i+1 = 9, just below the horizon, where
        // the fade hits 0.
        for (int i=0;i<lat/2+1;i++) for (int j=0;j<lon;j++) {
            // per-vertex horizon fade
            float a0 = alpha*horizonFade(i, lat), a1 = alpha*horizonFade(i+1, lat);
            skyV(vc,m,i,j,lat,lon,radius,a0); skyV(vc,m,i+1,j,lat,lon,radius,a1); skyV(vc,m,i+1,j+1,lat,lon,radius,a1); skyV(vc,m,i,j+1,lat,lon,radius,a0);
        }
    }
    private static float horizonFade(int i, int lat) {
        float v = (float)i / lat;
        // Full up to row 6. Row 7 is about 0.77, row 8 is 0.375, and row 9 is 0.
        return FxDraw.clamp01((0.56f - v) / 0.16f);
    }

    private static void skyV(VertexConsumer vc, Matrix4f m, int i, int j, int lat, int lon, float r, float a) {
        // th is 0 at +Y and π at -Y; ph goes once around Y.
        double th=Math.PI*i/lat, ph=2*Math.PI*j/lon;
        float x=(float)(Math.sin(th)*Math.cos(ph))*r, y=(float)Math.cos(th)*r, z=(float)(Math.sin(th)*Math.sin(ph))*r;
        vc.m_252986_(m,x,y,z).m_7421_((float)j/lon,(float)i/lat).m_85950_(1,1,1,a).m_5752_();
    }
}
