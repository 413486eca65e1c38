// Stand-in for Minecraft's net.minecraft.core.Holder, not the real class: only what Planet Cannon calls.
package net.minecraft.core;

/** A reference to a registry entry. */
public interface Holder<T> {

    T m_203334_();

    /** A holder that knows its entry's key. */
    class Reference<T> implements Holder<T> {

        private final T value;

        public Reference(T value) {
            this.value = value;
        }

        @Override
        public T m_203334_() {
            return value;
        }
    }
}
