package com.norbenia.planetcannon.client.render;

import com.norbenia.planetcannon.PlanetCannonMod;
import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

/**
 * The Zeus avatar, built from textured voxel boxes: robe, torso, arms with a
 * jagged lightning bolt, head with jaw, teeth, beard, hair and diadem, a gather
 * orb and a swirl of flying rocks.
 *
 * <p>The pose follows a keyframe timeline. Effect anchors (fists, bolt tip,
 * eyes, mouth, orb) are captured into vectors while posing.
 */
public final class VoxelZeus {
  public static final float S = 5.2777777f;
  public static final float FACE_Y = 71.25f;
  public static final float FACE_Z = 23.75f;

  private VoxelZeus() {}

  private static ResourceLocation tex(String n) { return PlanetCannonMod.id("textures/entity/" + n + ".png"); }
  private static final ResourceLocation SKIN = tex("vz_skin"), ROBE = tex("vz_robe"),
      GOLD = tex("vz_gold"), BEARD = tex("vz_beard"), HAIR = tex("vz_hair");
  private static final ResourceLocation EYE = tex("vz_eye"), MOUTH = tex("vz_mouth"),
      TEETH = tex("vz_teeth"), BOLT = tex("vz_bolt");
  private static final ResourceLocation ROCK = tex("vo_rock"), MARBLE = tex("vo_marble"), DIRT = tex("vo_dirt");

  private static final float TILE = 12f;

  // ── effect anchors (captured while posing) ──
  public static final Vector3f FIST_BOLT = new Vector3f();   // fist of the bolt arm (side +1)
  public static final Vector3f FIST_FREE = new Vector3f();   // fist of the free arm (side -1)
  public static final Vector3f BOLT_TIP = new Vector3f();
  public static final Vector3f MOUTH_POS = new Vector3f();
  public static final Vector3f EYE_L = new Vector3f(), EYE_R = new Vector3f();
  public static final Vector3f ORB = new Vector3f();          // gather orb centre, above the head

  // ── per-render state ──
  private static MultiBufferSource buffers;
  private static PoseStack pose;
  private static float TONE = 1f;
  private static float ALPHA = 1f;

  /** Pose-clock times (timeline minus 1550) of the scream, the charge and the beam. */
  private static final int SCREAM_Z = 104;
  private static final int CHARGE_Z = 140;
  private static final int BEAM_Z = 168;

  // ── pose keyframes [z, phiR,thR,ezR,exR, phiL,thL,ezL,exL, headPitch,headYaw, mouth, glow] ──
  private static final float[][] KEYS = {
      {0, 8, 5, 0, 15, 8, 5, 0, 15, 0, 0, 0, 0.35f},
      {30, 10, 10, 0, 20, 10, 10, 0, 20, 4, -8, 0.05f, 0.6f},
      {58, 105, 0, 85, 0, 12, 35, 0, 70, 6, 10, 0.1f, 1.0f},
      {84, 120, -5, 75, 0, 30, 20, -20, 40, 8, -6, 0.12f, 1.1f},
      {98, 125, 0, 70, 0, 18, 60, 0, 100, 14, 0, 0.15f, 1.3f},
      {107, 100, 0, 45, 0, 100, 0, -45, 0, -28, 0, 1.0f, 2.2f},
      {130, 98, 0, 42, 0, 98, 0, -42, 0, -22, 0, 0.85f, 1.9f},
      {140, 98, 0, 42, 0, 98, 0, -42, 0, -16, 0, 0.3f, 1.6f},
      {162, 150, 12, 70, 0, 150, 12, -70, 0, -10, 0, 0.2f, 2.1f},
      {168, 158, 15, 72, 0, 158, 15, -72, 0, -8, 0, 0.5f, 2.6f},
      {176, 18, 55, 6, 18, 18, 55, -6, 18, 26, 0, 0.9f, 3.0f},
      {208, 22, 50, 6, 14, 22, 50, -6, 14, 22, 0, 0.7f, 2.0f}
  };

  /**
   * Rows of KEYS must be strictly ascending in z, or the divisor below is zero. Outside the range
   * the row itself is returned, not a copy, so callers must never write into the result.
   */
  private static float[] poseAt(float z) {
    int n = KEYS.length;
    if (z <= KEYS[0][0]) return KEYS[0];
    if (z >= KEYS[n - 1][0]) return KEYS[n - 1];
    for (int i = 0; i < n - 1; i++) {
      if (z < KEYS[i + 1][0]) {
        // Example: z = 44 lies between keys 30 and 58, so the raw fraction is (44 - 30) / 28 = 0.5
        // before smoothing.
        float k = FxDraw.smooth((z - KEYS[i][0]) / (KEYS[i + 1][0] - KEYS[i][0]));
        float[] out = new float[KEYS[0].length];
        for (int j = 0; j < out.length; j++) out[j] = Mth.m_14179_(k, KEYS[i][j], KEYS[i + 1][j]);
        return out;
      }
    }
    return KEYS[n - 1];
  }

  /** The scream envelope — ramps up over 4 units, then {@code exp(-(sc-4)/26)} decay. */
  public static float scream(float t) {
    // 1654 is 104 on the pose clock (1654 - 1550), between the keys at 98 and 107. At sc = 4 both
    // branches give 1, so the envelope has no jump. At sc = 30 it is exp(-1), about 0.37.
    float sc = t - OrbitalStrikeEntity.SCREAM_START;
    return sc < 0 ? 0 : sc < 4 ? sc / 4f : (float) Math.exp(-(sc - 4) / 26.0);
  }

  // ═══════════════════════════ render ═══════════════════════════

  /**
   * Render the full posed avatar.
   * @param tGlobe timeline clock; the pose timeline starts at 1550
   * @param alpha whole-model alpha
   * @param flash 0..1 tone amount
   */
  public static void render(MultiBufferSource buf, PoseStack ps, float tGlobe, float alpha, float flash) {
    // The box helpers read these statics, so they must be set before the first draw. They also
    // make rendering single-threaded and non-reentrant.
    buffers = buf; pose = ps; ALPHA = alpha;
    // The flash amount is clamped, so TONE stays within 0.8..1.0.
    TONE = 0.8f + 0.2f * Mth.m_14036_(flash, 0f, 1f);
    float z = tGlobe - OrbitalStrikeEntity.ZEUS_START;
    float[] k = poseAt(z);
    float sc = scream(tGlobe);
    float glow = k[12];

    ps.m_85836_();
    // slow whole-figure float bob + subtle breathing pulse
    float bob = Mth.m_14031_(tGlobe * 0.12f) * 0.25f;
    // The scream adds up to 4.5% to the scale at its peak.
    float breathe = 1f + 0.012f * Mth.m_14031_(tGlobe * 0.12f) + sc * 0.045f;
    ps.m_252880_(0, bob, 0);
    ps.m_85841_(S * breathe, S * breathe, S * breathe);

    // ── robe (tapered, gathered) ──
    box(ROBE, -7.6f, -18, -5.0f, 7.6f, -12, 5.0f);
    box(ROBE, -6.7f, -12, -4.6f, 6.7f, -6, 4.6f);
    for (int i = -3; i <= 3; i++) {
      // Parity on negative i still alternates, since -3 & 1 is 1, so pleat shades alternate across
      // the robe.
      float tint = ((i & 1) == 0) ? 0.88f : 1.06f;
      box(ROBE, tint, i * 2 - 0.9f, -17.4f, -0.2f, i * 2 + 0.9f, -8.5f, 5.5f);
    }
    box(GOLD, -7.8f, -18.0f, -5.2f, 7.8f, -16.9f, 5.2f);
    box(GOLD, -7.0f, -12.4f, -4.8f, 7.0f, -11.9f, 4.8f);

    // ── torso: skin patches at the robe's V (chest + belly bands) ──
    box(SKIN, -6.8f, -6, -4.0f, 6.8f, 8, 4.0f);
    box(SKIN, 1.07f, 0.3f, 0.4f, 4.0f, 6.4f, 5.6f, 4.8f);     // chest
    box(SKIN, 1.07f, -6.4f, 0.4f, 4.0f, -0.3f, 5.6f, 4.8f);   // belly
    for (int i = 0; i < 3; i++) box(SKIN, 0.93f, -2.7f, -5.4f + i * 2.1f, 4.0f, 2.7f, -3.9f + i * 2.1f, 4.4f);
    // chest neckline
    for (int i = 0; i < 6; i++) {
      float x = -6.8f + i * 2.45f, y = 7.6f - i * 2.65f;
      box(ROBE, (i & 1) == 0 ? 1.0f : 0.92f, x, y - 1.8f, 4.0f, x + 3.6f, y + 1.8f, 5.2f);
    }
    // shoulder clasp + belt
    box(GOLD, -8.4f, 5.6f, 2.6f, -4.0f, 9.6f, 5.6f);
    box(GOLD, -7.3f, -6.6f, -4.9f, 7.3f, -4.4f, 4.9f);
    box(GOLD, -2.0f, -7.2f, 4.6f, 2.0f, -3.8f, 5.8f);
    box(GOLD, -1.2f, -6.6f, 5.8f, 1.2f, -4.4f, 6.1f);

    // ── neck ──
    box(ROBE, 0.8f, -6.9f, -6.0f, -5.0f, 6.9f, 8, -4.0f);
    box(SKIN, 0.9f, -2.2f, 8.0f, -2.2f, 2.2f, 10.0f, 2.2f);

    // ── arms + weapon ──
    float tremble = sc * 2.2f;
    float boltLen = 28f * FxDraw.smooth((z - 34f) / 22f) * (1f - FxDraw.smooth((z - 136f) / 10f));
    arm(+1, k[1] + Mth.m_14031_(tGlobe * 2.7f) * tremble, k[2], k[3], k[4], boltLen, tGlobe);
    arm(-1, k[5] + Mth.m_14089_(tGlobe * 2.3f) * tremble, k[6], k[7], k[8], 0, tGlobe);

    // ── head (neck pivot) ──
    ps.m_85836_();
    ps.m_252880_(0, 9.5f, 0);
    ps.m_252781_(Axis.f_252529_.m_252977_(k[9]));
    ps.m_252781_(Axis.f_252436_.m_252977_(k[10]));
    head(k[11], glow, sc, tGlobe);
    ps.m_85849_();

    // ── gather orb above the head (grows from CHARGE_Z, fades out after BEAM_Z) ──
    float orb = (z >= CHARGE_Z ? 3f + 11f * FxDraw.smooth((z - CHARGE_Z) / 26f) : 0f)
        * (1f - FxDraw.smooth((z - BEAM_Z - 2f) / 6f));
    // This is captured even when the orb is not drawn, so ORB is updated on every full render.
    capture(ORB, 0, 33, 3);
    if (orb > 0.2f) {
      ps.m_85836_();
      ps.m_252880_(0, 33, 3);
      for (int i = 0; i < 3; i++) {
        ps.m_85836_();
        ps.m_252781_(Axis.f_252436_.m_252977_(tGlobe * (6f + i * 4f) + i * 40f));
        ps.m_252781_(Axis.f_252529_.m_252977_(tGlobe * (4f + i * 3f) + i * 70f));
        float h = orb * (0.3f - i * 0.07f);
        bGlow(BOLT, -h, -h, -h, h, h, h);
        ps.m_85849_();
      }
      float core = orb * 0.4f;
      Vox.glowBox(buffers, ps, -core, -core, -core, core, core, core, 0.4f, 0.6f, 1f, 0.3f * ALPHA);
      ps.m_85849_();
    }

    // ── rocks flying around him (swirl accelerates with the scream) ──
    for (int i = 0; i < 16; i++) {
      // The factor i * 2.4 spreads the 16 rocks around the circle. The spin rate rises with the
      // scream and gets an extra 1.5 after z = 140.
      float ang = i * 2.4f + tGlobe * (0.012f + (i % 3) * 0.010f)
          * (1f + sc * 2.0f + (z > CHARGE_Z ? 1.5f : 0f));
      // Radii cycle through 17, 21.5, 26, 30.5 and 35.
      float rad = 17f + (i % 5) * 4.5f;
      float yy = Mth.m_14031_(tGlobe * 0.05f + i) * 4f + (i - 8) * 1.8f;
      ps.m_85836_();
      // Depth is scaled by 0.7 and pushed 6 forward, so the orbit is a flattened ellipse in front
      // of the body.
      ps.m_252880_(Mth.m_14089_(ang) * rad, yy, Mth.m_14031_(ang) * rad * 0.7f + 6f);
      ps.m_252781_(Axis.f_252436_.m_252977_(tGlobe * 3f + i * 40f));
      ps.m_252781_(Axis.f_252529_.m_252977_(tGlobe * 2f + i * 25f));
      float h = 0.9f + (i % 4) * 0.55f;
      box((i % 3 == 0) ? MARBLE : (i % 3 == 1) ? ROCK : DIRT, -h, -h, -h, h, h, h);
      ps.m_85849_();
    }
    ps.m_85849_();
  }

  /** One arm: shoulder pitch, sideways spread, then the forearm's elbow bend + twist. */
  private static void arm(int side, float phi, float th, float ez, float ex, float boltLen, float t) {
    pose.m_85836_();
    pose.m_252880_(side * 9.5f, 6.8f, 0);
    pose.m_252781_(Axis.f_252529_.m_252977_(-th));
    // side mirrors the spread, so +1 and -1 swing to opposite sides.
    pose.m_252781_(Axis.f_252403_.m_252977_(side * phi));
    // upper arm
    box(SKIN, -2.8f, -7.6f, -2.8f, 2.8f, 2.5f, 2.8f);
    box(SKIN, 0.93f, -2.4f, -6.5f, 1.0f, 2.4f, -2.5f, 3.3f);
    // elbow bend, then the forearm twist
    pose.m_252880_(0, -7.4f, 0);
    pose.m_252781_(Axis.f_252403_.m_252977_(side * ez));
    pose.m_252781_(Axis.f_252529_.m_252977_(-ex));
    box(SKIN, -2.5f, -7.4f, -2.5f, 2.5f, 0.9f, 2.5f);
    box(GOLD, -3.0f, -6.4f, -3.0f, 3.0f, -3.4f, 3.0f);      // forearm cuff
    box(GOLD, -3.2f, -6.0f, -3.2f, 3.2f, -5.5f, 3.2f);      // wide gold rim
    // hand
    pose.m_252880_(0, -7.4f, 0);
    box(SKIN, -2.8f, -4.6f, -2.8f, 2.8f, 0.5f, 2.8f);
    box(SKIN, 0.8f, -2.9f, -3.6f, 2.4f, 2.9f, -3.2f, 3.1f);   // knuckle ridges
    box(SKIN, 0.8f, -2.9f, -2.2f, 2.4f, 2.9f, -1.8f, 3.1f);
    box(SKIN, 0.9f, 2.2f, -3.8f, -0.8f, 3.6f, -1.2f, 0.8f);   // thumb
    capture(side > 0 ? FIST_BOLT : FIST_FREE, 0, -2.4f, 0);

    if (boltLen > 0.5f) {
      // jagged bolt from the fist; the jags re-seed as t advances
      float seg = 5f;
      int n = Math.max(1, (int) Math.ceil(boltLen / seg));
      float y = -4.4f, prevX = 0f;
      // The cast applies to t * 0.5f before the multiply, so the seed and the jag shape change
      // only once every 2 units of t. Between those steps the bolt holds still instead of
      // flickering every frame.
      Random r = new Random((long) (t * 0.5f) * 13 + 3);
      for (int i = 0; i < n; i++) {
        // The last segment always ends at x = 0, so BOLT_TIP sits on the fist's axis whatever the
        // random jags were.
        float nx = (i == n - 1) ? 0f : (r.nextFloat() - 0.5f) * 3.4f;
        // Only the final segment is cut short. For example, boltLen 28 gives ceil(28 / 5) = 6
        // segments: five of 5 and one of 3.
        float len = Math.min(seg, boltLen - i * seg);
        // Each segment spans both its start and end x plus a 0.75 margin, so neighbouring segments
        // overlap and the bolt has no gaps.
        float x0 = Math.min(prevX, nx) - 0.75f, x1 = Math.max(prevX, nx) + 0.75f;
        bGlow(BOLT, x0, y - len, -0.75f, x1, y, 0.75f);
        Vox.glowBox(buffers, pose, x0 - 0.9f, y - len, -1.6f, x1 + 0.9f, y, 1.6f, 0.45f, 0.65f, 1f, 0.28f * ALPHA);
        prevX = nx;
        y -= len;
      }
      capture(BOLT_TIP, prevX, y, 0);
    } else if (side > 0) {
      // With no bolt, the tip falls back to the same fist point where the bolt would start. The
      // free arm never holds the bolt, so it leaves the tip alone.
      capture(BOLT_TIP, 0, -4.4f, 0);
    }
    pose.m_85849_();
  }

  /** Bust render (no pose keys): neck and head, fixed tone, gently moving jaw. */
  public static void renderBust(MultiBufferSource buf, PoseStack ps, float tGlobe, float glow) {
    // Only EYE_L, EYE_R and MOUTH_POS are updated here. The fist, bolt and orb anchors keep
    // whatever the last full render left in them.
    buffers = buf; pose = ps; ALPHA = 1f; TONE = 0.92f;
    // neck
    box(SKIN, 0.9f, -2.4f, -7.0f, -2.4f, 2.4f, 2.5f, 2.4f);
    float mouth = 0.04f + 0.03f * Mth.m_14031_(tGlobe * 0.1f);
    head(mouth, glow, 0f, tGlobe);
  }

  /** The head: skull, jaw, mouth, brow, nose, eyes, eyebrows, beard, hair and diadem. */
  private static void head(float mouth, float glow, float scream, float t) {
    // mouth = 1 drops the jaw by 3.75. Every part below the jaw subtracts j so it moves with it.
    float j = 0.35f + 3.4f * mouth;   // jaw drop; 0.35 keeps it slightly open at rest
    // skull
    box(SKIN, -4.0f, 1.4f, -4.0f, 4.0f, 8, 4.0f);
    // jaw (drops with the mouth opening)
    box(SKIN, 0.96f, -3.8f, -0.6f - j, -3.8f, 3.8f, 1.4f - j, 3.8f);
    // mouth interior + teeth
    box(MOUTH, -3.4f, 1.4f - j, 0.5f, 3.4f, 1.4f, 4.1f);
    box(MOUTH, -3.0f, 1.4f - j, -3.6f, 3.0f, 1.4f, 0.5f);
    box(TEETH, -2.4f, 0.75f, 3.9f, 2.4f, 1.45f, 4.35f);       // upper teeth
    box(TEETH, -2.4f, 1.4f - j, 3.9f, 2.4f, 2.0f - j, 4.35f); // lower teeth
    // brow + nose
    box(SKIN, 0.86f, -4.05f, 5.0f, 3.4f, 4.05f, 6.4f, 4.7f);
    box(SKIN, 0.92f, -0.95f, 2.3f, 3.9f, 0.95f, 4.9f, 5.5f);
    box(SKIN, 0.82f, -1.4f, 2.1f, 4.3f, 1.4f, 3.0f, 5.0f);
    // eyes — emissive; height swells with glow
    float eh = 0.55f + 0.2f * Math.min(2f, glow);
    for (int s = -1; s <= 1; s += 2) {
      float cx = s * 1.9f;
      bGlow(EYE, cx - 1.05f, 4.3f - eh * 0.5f, 3.9f, cx + 1.05f, 4.3f + eh * 0.5f, 4.4f);
    }
    capture(EYE_L, -1.9f, 4.3f, 4.8f);
    capture(EYE_R, 1.9f, 4.3f, 4.8f);

    // eyebrows (tilt steeper and drop lower with glow and scream)
    float ang = 13f + 8f * Math.min(1f, glow * 0.5f) + 5f * scream;
    for (int s = -1; s <= 1; s += 2) {
      pose.m_85836_();
      pose.m_252880_(s * 2.0f, 5.65f - 0.3f * Math.min(1f, glow), 4.5f);
      pose.m_252781_(Axis.f_252403_.m_252977_(s * ang));
      box(HAIR, 0.78f, -2.1f, -0.5f, -0.5f, 2.1f, 0.5f, 0.7f);
      pose.m_85849_();
    }

    // beard — solid core plus a fringe of random clumps; the lower parts follow the jaw
    box(BEARD, -3.3f, 1.5f, 3.9f, 3.3f, 3.0f, 5.3f);              // upper band (moustache)
    box(BEARD, -3.9f, 0.2f, 3.6f, -2.7f, 2.6f, 5.0f);             // whisker drops
    box(BEARD, 2.7f, 0.2f, 3.6f, 3.9f, 2.6f, 5.0f);
    box(BEARD, -4.5f, -0.4f - j, 0.6f, -3.3f, 3.6f, 4.8f);        // cheek side whiskers
    box(BEARD, 3.3f, -0.4f - j, 0.6f, 4.5f, 3.6f, 4.8f);
    box(BEARD, -3.8f, -2.6f - j, 3.1f, 3.8f, 0.6f - j, 5.3f);     // chin band
    box(BEARD, -3.2f, -5.0f - j, 3.0f, 3.2f, -2.6f - j, 5.7f);    // tapering point
    box(BEARD, -2.4f, -7.2f - j, 2.9f, 2.4f, -5.0f - j, 5.7f);
    box(BEARD, -1.5f, -9.2f - j, 2.9f, 1.5f, -7.2f - j, 5.3f);
    box(BEARD, -0.7f, -10.4f - j, 3.0f, 0.7f, -9.2f - j, 4.8f);
    box(BEARD, -4.2f, -4.0f - j, -1.0f, 4.2f, -0.6f - j, 3.2f);   // throat strip
    for (float[] c : BEARD_CLUMPS) {
      // c = [x, y, z, size]
      box(BEARD, 0.95f, c[0] - c[3] * 0.5f, c[1] - j - c[3] * 0.5f, c[2] - c[3] * 0.5f,
          c[0] + c[3] * 0.5f, c[1] - j + c[3] * 0.5f, c[2] + c[3] * 0.5f);
    }

    // hair cap — sideburn walls framing the face, back plate, clump fringe
    box(HAIR, -5.0f, 1.0f, -4.9f, -3.95f, 9.4f, 4.0f);
    box(HAIR, 3.95f, 1.0f, -4.9f, 5.0f, 9.4f, 4.0f);
    box(HAIR, -5.0f, 0.4f, -5.2f, 5.0f, 9.8f, -3.9f);
    // cap over the crown
    box(HAIR, -5.0f, 8.0f, -5.0f, 5.0f, 10.0f, 4.3f);
    box(HAIR, -4.6f, 8.0f, 3.6f, 4.6f, 9.3f, 5.0f);
    for (float[] c : CLUMPS) {
      float h = c[3] * 0.5f;
      box(HAIR, 1.03f, c[0] - h, c[1] - h, c[2] - h, c[0] + h, c[1] + h, c[2] + h);
    }

    // ── diadem ──
    box(GOLD, -5.4f, 8.3f, 4.6f, 5.4f, 10.1f, 5.5f);
    box(GOLD, -5.5f, 8.3f, -5.4f, 5.5f, 10.1f, -4.6f);
    box(GOLD, -5.5f, 8.3f, -5.4f, -4.6f, 10.1f, 5.5f);
    box(GOLD, 4.6f, 8.3f, -5.4f, 5.5f, 10.1f, 5.5f);
    float[] spikeH = {2.2f, 3.4f, 4.8f, 3.4f, 2.2f};
    for (int i = 0; i < 5; i++) {
      float x = -4.2f + i * 2.1f;
      box(GOLD, x - 0.65f, 10.1f, 4.6f, x + 0.65f, 10.1f + spikeH[i], 5.5f);
    }
    for (int s = -1; s <= 1; s += 2) {
      box(GOLD, s * 4.6f - 0.45f, 10.1f, -1.5f, s * 4.6f + 0.45f, 12.4f, 1.5f); // temple bars
      box(GOLD, s * 4.6f - 0.45f, 10.1f, -4.8f, s * 4.6f + 0.45f, 11.6f, -3.2f);
    }
    bGlow(EYE, -0.5f, 8.7f, 5.5f, 0.5f, 9.7f, 5.65f);
    float jawHang = j * 0.5f;
    capture(MOUTH_POS, 0, 1.4f - jawHang, 4.5f);
  }

  // ── per-render CPU draws ──
  private static void box(ResourceLocation tex, float x0, float y0, float z0, float x1, float y1, float z1) {
    Vox.box(buffers, pose, tex, TILE, x0, y0, z0, x1, y1, z1, TONE, TONE, TONE, ALPHA);
  }

  private static void box(ResourceLocation tex, float tint, float x0, float y0, float z0, float x1, float y1, float z1) {
    // A tint above 1 can push the colour past TONE, for example 1.0 * 1.06.
    float c = TONE * tint;
    Vox.box(buffers, pose, tex, TILE, x0, y0, z0, x1, y1, z1, c, c, c, ALPHA);
  }

  /**
   * Glow boxes ignore TONE and always use full white, but still fade with ALPHA.
   */
  private static void bGlow(ResourceLocation tex, float x0, float y0, float z0, float x1, float y1, float z1) {
    Vox.box(buffers, pose, tex, TILE, x0, y0, z0, x1, y1, z1, 1f, 1f, 1f, ALPHA);
  }

  /**
   * The point is taken through the current top of the pose stack. Anchors are only meaningful if
   * captured after the same transforms as the part they mark.
   */
  private static void capture(Vector3f out, float x, float y, float z) {
    Matrix4f m = pose.m_85850_().m_252922_();
    m.transformPosition(x, y, z, out);
  }

  // ── beard + hair clumps (generated once from a fixed seed) ──
  private static final float[][] CLUMPS = new float[22][];
  private static final float[][] BEARD_CLUMPS = new float[12][];

  static {
    // 22 hair clumps on a ring around the crown; low ones at the front are pushed back
    Random r = new Random(5);
    for (int i = 0; i < CLUMPS.length; i++) {
      double angle = r.nextDouble() * Math.PI * 2;
      float s = 1.4f + r.nextFloat() * 2.0f;
      CLUMPS[i] = new float[] {(float) Math.cos(angle) * 4.4f, 7.6f + r.nextFloat() * 3.2f,
          (float) Math.sin(angle) * 4.4f - 0.3f, s};
      // Front clumps below 9.6 are pulled back to z = 2.6 so they do not cover the face.
      if (CLUMPS[i][2] > 2.6f && CLUMPS[i][1] < 9.6f) CLUMPS[i][2] = 2.6f; // keep the face clear
    }
    // 12 beard fringe clumps scattered over the chin area
    for (int i = 0; i < BEARD_CLUMPS.length; i++) {
      BEARD_CLUMPS[i] = new float[] {(r.nextFloat() - 0.5f) * 8f, -1f - r.nextFloat() * 8f,
          4.6f + r.nextFloat() * 1.4f, 0.9f + r.nextFloat() * 1.3f};
    }
  }
}
