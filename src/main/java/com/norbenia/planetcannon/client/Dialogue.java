package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;

import net.minecraft.util.Mth;

/**
 * The dialogue script for the cutscene. Each line has a speaker and a cutscene-clock window
 * during which it is active; some windows are anchored to {@link AlienAnim} timing points.
 */
public final class Dialogue {

    public static final int SYSTEM = 0, KRAX = 1, ZORG = 2, VOICE = 3, PLAYER = 4;

    private Dialogue() {}

    /** One dialogue entry: speaker, active window {@code [from, to)} and its translation key. */
    public record Line(int speaker, float from, float to, String key) {}

    /**
     * Entry order matters: activeAt gives later entries priority, and QUIP_LINE and EPIC_LINE are
     * positions in this array, so inserting or removing a line shifts what they point at.
     */
    public static final Line[] LINES = {
        new Line(SYSTEM,   228,  276, "dialog.planetcannon.l1"),
        new Line(KRAX,     280,  304, "dialog.planetcannon.l2"),
        new Line(VOICE,    308,  370, "dialog.planetcannon.l3"),
        new Line(ZORG,     372,  394, "dialog.planetcannon.l4"),
        new Line(KRAX,     OrbitalStrikeEntity.TALK_A,      452, "dialog.planetcannon.l5"),
        new Line(ZORG,     OrbitalStrikeEntity.TALK_B,      514, "dialog.planetcannon.l6"),
        new Line(KRAX,     520,  554, "dialog.planetcannon.l7"),
        new Line(ZORG,     OrbitalStrikeEntity.FAINT_TICK,  580, "dialog.planetcannon.l8"),
        new Line(KRAX,     584,  630, "dialog.planetcannon.l9"),
        new Line(KRAX,     AlienAnim.pauseTime(0)-2, AlienAnim.pauseTime(0)+24, "dialog.planetcannon.l10"),
        new Line(KRAX,     AlienAnim.fallTime()+12,  AlienAnim.fallTime()+40,   "dialog.planetcannon.l11"),
        new Line(KRAX,     AlienAnim.pauseTime(1),   AlienAnim.pauseTime(1)+26, "dialog.planetcannon.l12"),
        new Line(KRAX,     764, 826, "dialog.planetcannon.l13"),
        new Line(SYSTEM,   OrbitalStrikeEntity.ACCESS_TICK, 852, "dialog.planetcannon.l14"),
        new Line(KRAX,     860, 896, "dialog.planetcannon.l15"),
        new Line(KRAX,     900, 948, "dialog.planetcannon.l16"),
        new Line(PLAYER,  1886,1944, "dialog.planetcannon.l17"),
        new Line(PLAYER,  1956,2002, "dialog.planetcannon.l18"),
        new Line(PLAYER,  2026,2090, "dialog.planetcannon.l19"),
    };

    /** Indices of specially treated lines in {@link #LINES}. */
    public static final int QUIP_LINE = 18; // PLAYER
    /**
     * Index 15 is the l16 entry and index 18 is the l19 entry.
     */
    public static final int EPIC_LINE = 15; // KRAX

    /** Index of the line active at cutscene time {@code t}, or -1 in a quiet gap. */
    public static int activeAt(float t) {
        // Scanning backwards means that when windows overlap, the later entry wins.
        for (int i = LINES.length - 1; i >= 0; i--) {
            // Windows are half-open, so at t == to the next line can take over without both being
            // active.
            if (t >= LINES[i].from() && t < LINES[i].to()) return i;
        }
        return -1;
    }

    /** 0..1 mouth-open factor for a speaker at time {@code t}. */
    public static float mouth(float t, int speaker) {
        for (Line l : LINES) {
            // The first matching line for the speaker decides, so overlapping windows of one
            // speaker never mix.
            if (l.speaker() != speaker || t < l.from() || t >= l.to()) continue;
            // The mouth moves for the first 70% of the window, e.g. 228..276 gives talkEnd = 228 +
            // 48 * 0.7 = 261.6.
            float talkEnd = l.from() + (l.to() - l.from()) * 0.7f;
            if (t > talkEnd) return 0.0f; // mouth stays shut for the last part of the line
            return Math.abs(Mth.m_14031_(t * 1.5f)) * (0.6f + 0.4f * Math.abs(Mth.m_14031_(t * 0.37f)));
        }
        return 0.0f;
    }
}
