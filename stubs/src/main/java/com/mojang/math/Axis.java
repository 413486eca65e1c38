// Stand-in for Minecraft's com.mojang.math.Axis, not the real class: only what Planet Cannon calls.
package com.mojang.math;

import org.joml.Quaternionf;

/** A rotation axis that builds JOML quaternions turning about it. */
@FunctionalInterface
public interface Axis {

    /** Positive X axis (XP). */
    Axis f_252529_ = radians -> new Quaternionf().rotationX(radians);
    /** Positive Y axis (YP). */
    Axis f_252436_ = radians -> new Quaternionf().rotationY(radians);
    /** Positive Z axis (ZP). */
    Axis f_252403_ = radians -> new Quaternionf().rotationZ(radians);

    /** rotation: a quaternion turning by the angle in radians about this axis. */
    Quaternionf m_252961_(float radians);

    /** rotationDegrees: as m_252961_, with the angle in degrees. */
    default Quaternionf m_252977_(float degrees) {
        return m_252961_((float) Math.toRadians(degrees));
    }
}
