// Stand-in for Minecraft's net.minecraft.world.InteractionResultHolder, not the real class: only what Planet Cannon calls.
package net.minecraft.world;

/** How a use went, with the stack that results. */
public record InteractionResultHolder<T>(InteractionResult getResult, T getObject) {

    /** Success on the client, which swings the arm; consume on the server. */
    public static <T> InteractionResultHolder<T> sidedSuccess(T object, boolean clientSide) {
        return new InteractionResultHolder<>(clientSide ? InteractionResult.SUCCESS : InteractionResult.CONSUME, object);
    }

    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>(InteractionResult.CONSUME, object);
    }

    public static <T> InteractionResultHolder<T> fail(T object) {
        return new InteractionResultHolder<>(InteractionResult.FAIL, object);
    }
}
