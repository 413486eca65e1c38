/*
 * Computes, purely from a time value t, poses for two figures. krax sits, hops up, steps to the
 * path start, then runs the waypoint polyline WP at constant SPEED, with two pauses and a fall
 * inserted at fixed distances. zorg stands in place, turns and falls. Timeline markers come from
 * OrbitalStrikeEntity, and each call returns a new State. fallTime, pauseTime, keyIndex and
 * keysTyped recompute moments of the same schedule.
 */
package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.entity.OrbitalStrikeEntity;

import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public final class AlienAnim {

    private AlienAnim() {
    }

    public static final Vec3 SEAT = new Vec3(0.0, 0.0, 0.9);
    public static final Vec3 ARRIVE_POS = new Vec3(-4.85, 0.0, -4.4);
    public static final Vec3 BUTTON = new Vec3(-5.80, 1.32, -4.40);

    public static final float KEYPAD_X = -5.47F;
    public static final Vec3 KEYPAD_CENTER = new Vec3(KEYPAD_X, 1.27, -3.82);
    public static final int[] CODE = {4, 7, 1, 9};
    public static final Vec3 ZORG_POS = new Vec3(3.4, 0.0, 1.75);

    private static final Vec3[] WP = {
            new Vec3(0.4, 0.0, 0.9), new Vec3(2.6, 0.0, 0.2),
            new Vec3(3.2, 0.0, -3.5), new Vec3(-1.0, 0.0, -4.8), ARRIVE_POS
    };

    private static final float FALL_AT = 7.2F;

    public static final float FALL_DUR = 26.0F;
    /**
     * Each pair is {distance along the path, duration}; the pauses at 5.95 and 10.0 and the fall
     * at 7.2 must stay in increasing order below PATH_LEN, since krax meets them in that order.
     */
    private static final float[][] PAUSES = {{5.95F, 20.0F}, {10.0F, 16.0F}};

    private static final float PATH_LEN;
    private static final float SPEED;

    static {
        float len = 0;
        for (int i = 1; i < WP.length; i++) {
            len += (float) WP[i].m_82554_(WP[i - 1]);
        }
        PATH_LEN = len;
        float stops = FALL_DUR;
        for (float[] p : PAUSES) {
            stops += p[1];
        }
        // The fall and both pauses take 26 + 20 + 16 = 62 units, leaving 98 of 160 for running;
        // the waypoints sum to about 14.3 blocks, so SPEED is roughly 0.146 blocks per unit.
        SPEED = PATH_LEN / (160.0F - stops);
    }

    public static final class State {
        public Vec3 pos = SEAT;
        public float yaw = 0;
        public float fallPitch = 0;
        public float run = 0;
        public float phase = 0;
        public float seated = 1;
        public float hop = 0;
        public float falling = 0;

        public float lookAround = 0;
        public boolean searching = false;
    }

    /**
     * Linear interpolation by arc length s; s past the end returns the last waypoint.
     */
    private static Vec3 along(float s) {
        float acc = 0;
        for (int i = 1; i < WP.length; i++) {
            float seg = (float) WP[i].m_82554_(WP[i - 1]);
            if (s <= acc + seg) {
                return WP[i - 1].m_82549_(WP[i].m_82546_(WP[i - 1]).m_82490_((s - acc) / seg));
            }
            acc += seg;
        }
        return WP[WP.length - 1];
    }

    private static Vec3 dirAlong(float s) {
        // Direction is a difference across 1.2 blocks of path, clamped at both ends, and falls
        // back to +Z when the two points coincide.
        Vec3 a = along(Math.max(0, s - 0.6F));
        Vec3 b = along(Math.min(PATH_LEN, s + 0.6F));
        Vec3 d = b.m_82546_(a);
        return d.m_82556_() < 1.0e-6 ? new Vec3(0, 0, 1) : d.m_82541_();
    }

    public static float yawOf(Vec3 d) {
        return (float) Math.toDegrees(Math.atan2(d.f_82479_, d.f_82481_));
    }

    /**
     * Smoothstep on k clamped to 0..1, e.g. 0.25 gives 0.15625 and 0.5 gives 0.5.
     */
    private static float smooth(float k) {
        k = Mth.m_14036_(k, 0, 1);
        return k * k * (3 - 2 * k);
    }

    public static State krax(float t) {
        State st = new State();
        float jump = 532.0F;

        if (t < jump) {
            return st;
        }
        float firstYaw = yawOf(WP[1].m_82546_(WP[0]));

        if (t < jump + 7.0F) {
            float k = (t - jump) / 7.0F;
            st.seated = 1.0F - smooth(k);
            st.hop = Mth.m_14031_(k * 3.1415927F) * 0.45F;
            return st;
        }
        st.seated = 0;

        if (t < OrbitalStrikeEntity.RUN_START) {
            float k = (t - (jump + 7.0F)) / (OrbitalStrikeEntity.RUN_START - jump - 7.0F);
            st.pos = SEAT.m_82549_(WP[0].m_82546_(SEAT).m_82490_(smooth(k)));
            float toZorg = yawOf(ZORG_POS.m_82546_(SEAT));
            // For the first 60% of the move the figure turns from 0 toward zorg's spot, then turns
            // to the first segment's heading.
            st.yaw = k < 0.6F
                    ? Mth.m_14179_(smooth(k / 0.6F), 0.0F, toZorg)
                    : Mth.m_14179_(smooth((k - 0.6F) / 0.4F), toZorg, firstYaw);
            st.run = 0.35F;
            st.phase = t * 0.8F;
            return st;
        }

        if (t >= OrbitalStrikeEntity.ARRIVE) {
            st.pos = ARRIVE_POS;
            // Multiplying by (1, 0, 1) drops the height difference so only the horizontal heading
            // to the button counts.
            st.yaw = yawOf(BUTTON.m_82546_(ARRIVE_POS).m_82542_(1, 0, 1));
            return st;
        }

        float tau = t - OrbitalStrikeEntity.RUN_START;
        float s = 0;
        float[][] events = {
                {PAUSES[0][0], PAUSES[0][1], 0},
                {FALL_AT, FALL_DUR, 1},
                {PAUSES[1][0], PAUSES[1][1], 0}
        };
        // Each event first costs its walking time, distance divided by SPEED, then its own
        // duration; at tau = 50 the first reach is about 40.7, leaving about 9.3 inside the
        // 20-unit pause.
        for (float[] ev : events) {
            float reach = (ev[0] - s) / SPEED;
            if (tau < reach) {
                return running(st, s + tau * SPEED);
            }
            tau -= reach;
            s = ev[0];
            if (tau < ev[1]) {
                return ev[2] > 0 ? falling(st, s, tau) : searching(st, s, tau, ev[1]);
            }
            tau -= ev[1];
        }
        return running(st, Math.min(PATH_LEN, s + tau * SPEED));
    }

    private static State running(State st, float s) {
        st.pos = along(s);
        st.yaw = yawOf(dirAlong(s));
        st.run = 1.0F;
        st.phase = s * 2.8F;
        return st;
    }

    private static State searching(State st, float s, float pt, float dur) {
        st.pos = along(s);
        st.yaw = yawOf(dirAlong(s));
        st.run = 0.15F;
        st.phase = s * 2.8F + pt * 0.3F;
        st.searching = true;
        st.lookAround = Mth.m_14031_(pt / dur * 3.1415927F * 2.0F) * 55.0F;
        return st;
    }

    private static State falling(State st, float s, float ft) {
        Vec3 d = dirAlong(s);
        st.pos = along(s).m_82549_(d.m_82490_(Math.min(1.0F, ft / 4.0F) * 0.6F));
        st.yaw = yawOf(d);
        // Pitch rises quadratically to 88 in 4 units, wobbles with a damped sine until unit 12,
        // holds 88 to unit 16, then eases to 0 by unit 26, equal to FALL_DUR.
        if (ft < 4.0F) {
            float k = ft / 4.0F;
            st.fallPitch = 88.0F * k * k;
        } else if (ft < 16.0F) {

            st.fallPitch = 88.0F - Mth.m_14031_((ft - 4.0F) * 1.6F) * 2.5F * Math.max(0, 1 - (ft - 4.0F) / 8.0F);
        } else {
            st.fallPitch = 88.0F * (1.0F - smooth((ft - 16.0F) / 10.0F));
        }
        st.falling = st.fallPitch / 88.0F;
        st.run = 0.15F;
        st.phase = s * 2.8F;
        return st;
    }

    /**
     * The moment the fall pitch reaches 88: running start, walk to the first pause, its 20 units,
     * walk to FALL_AT, then 4 units into the fall.
     */
    public static float fallTime() {
        float t = OrbitalStrikeEntity.RUN_START + PAUSES[0][0] / SPEED + PAUSES[0][1];
        t += (FALL_AT - PAUSES[0][0]) / SPEED;
        return t + 4.0F;
    }

    /**
     * Index 0 gives the start of the first pause; any other index gives the start of the second,
     * after the fall and the walk to distance 10.0.
     */
    public static float pauseTime(int i) {
        float t = OrbitalStrikeEntity.RUN_START + PAUSES[0][0] / SPEED;
        if (i == 0) {
            return t;
        }
        t += PAUSES[0][1] + (FALL_AT - PAUSES[0][0]) / SPEED + FALL_DUR + (PAUSES[1][0] - FALL_AT) / SPEED;
        return t;
    }

    public static int keyIndex(float t) {
        if (t < OrbitalStrikeEntity.KEYPAD_START || t >= OrbitalStrikeEntity.KEYPAD_START + 4 * OrbitalStrikeEntity.KEY_STEP) {
            return -1;
        }
        return (int) ((t - OrbitalStrikeEntity.KEYPAD_START) / OrbitalStrikeEntity.KEY_STEP);
    }

    public static int keysTyped(float t) {
        if (t < OrbitalStrikeEntity.KEYPAD_START) {
            return 0;
        }
        // Adding 7 counts key n as typed once elapsed time reaches n times KEY_STEP minus 7,
        // capped at 4.
        return Math.min(4, (int) ((t - OrbitalStrikeEntity.KEYPAD_START + 7.0F) / OrbitalStrikeEntity.KEY_STEP));
    }

    /**
     * Phone-style grid with 0 in row 3, middle column; digit 5 gives y 1.33 and z -3.82, the z of
     * KEYPAD_CENTER.
     */
    public static Vec3 keyPos(int digit) {
        int row, col;
        if (digit == 0) {
            row = 3;
            col = 1;
        } else {
            row = (digit - 1) / 3;
            col = (digit - 1) % 3;
        }
        double y = 1.42 - row * 0.09;
        double z = -3.92 + col * 0.10;
        return new Vec3(KEYPAD_X + 0.02, y, z);
    }

    public static State zorg(float t) {
        State st = new State();
        st.seated = 0;
        st.pos = ZORG_POS;
        float toKrax = yawOf(SEAT.m_82546_(ZORG_POS));
        if (t < OrbitalStrikeEntity.TALK_A) {
            st.yaw = 0;
        } else if (t < OrbitalStrikeEntity.FAINT_TICK) {
            st.yaw = Mth.m_14179_(smooth((t - OrbitalStrikeEntity.TALK_A) / 10.0F), 0.0F, toKrax);
        } else {
            st.yaw = toKrax;
            float ft = t - OrbitalStrikeEntity.FAINT_TICK;
            if (ft < 10.0F) {
                st.fallPitch = Mth.m_14031_(ft * 1.4F) * 8.0F * (ft / 10.0F);
            } else if (ft < 17.0F) {
                // After a 10-unit sway the pitch drops quadratically to -86 over 7 units, then
                // bounces with a sine damped out over 10 units.
                float k = (ft - 10.0F) / 7.0F;
                st.fallPitch = -86.0F * k * k;
            } else {
                st.fallPitch = -86.0F + Mth.m_14031_((ft - 17.0F) * 1.8F) * 3.0F * Math.max(0, 1 - (ft - 17.0F) / 10.0F);
            }
            st.falling = Math.min(1, Math.abs(st.fallPitch) / 86.0F);
        }
        return st;
    }

    public static float zorgDizzy(float t) {
        return smooth((t - 574.0F) / 6.0F);
    }

}
