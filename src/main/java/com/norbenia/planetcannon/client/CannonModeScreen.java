/*
 * Menu screen for choosing among three cannon modes, indexed 0 to 2 as long, medium and short.
 * open() reads the current mode from the stack in the given hand. Each button press updates the
 * held stack on the client, sends a SetModePacket to the server and plays a cue. The draw method
 * layers a panel, title and per-mode descriptions around the buttons placed during init.
 */
package com.norbenia.planetcannon.client;

import com.norbenia.planetcannon.ModRegistry;
import com.norbenia.planetcannon.item.PlanetCannonItem;
import com.norbenia.planetcannon.network.ModNetwork;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

public class CannonModeScreen extends Screen {

    private static final String[] NAMES = {"long", "medium", "short"};

    private final InteractionHand hand;
    private int mode;
    /**
     * Filled in the init override; refreshLabels reads them, so it can run only after init.
     */
    private final Button[] buttons = new Button[3];

    public CannonModeScreen(InteractionHand hand, int mode) {
        super(Component.m_237115_("gui.planetcannon.title"));
        this.hand = hand;
        this.mode = mode;
    }

    public static void open(InteractionHand hand) {
        Minecraft mc = Minecraft.m_91087_();
        // Does nothing when there is no local player.
        if (mc.f_91074_ == null) {
            return;
        }
        ItemStack stack = mc.f_91074_.m_21120_(hand);
        mc.m_91152_(new CannonModeScreen(hand, PlanetCannonItem.getMode(stack)));
    }

    @Override
    protected void m_7856_() {
        int bw = 240;
        int bh = 24;
        int left = this.f_96543_ / 2 - bw / 2;
        int y = this.f_96544_ / 2 - 62;
        for (int i = 0; i < 3; i++) {
            // A per-iteration final copy lets the lambda capture the index; the loop variable
            // itself changes. Rows sit at y, y + 52 and y + 104, each 24 high, with text set later
            // by refreshLabels.
            final int m = i;
            buttons[i] = this.m_142416_(Button
                    .m_253074_(Component.m_237119_(), b -> select(m))
                    .m_252987_(left, y + i * 52, bw, bh)
                    .m_253136_());
        }
        this.m_142416_(Button.m_253074_(Component.m_237115_("gui.planetcannon.done"),
                        b -> this.m_7379_())
                .m_252987_(this.f_96543_ / 2 - 50, y + 156 + 4, 100, 20).m_253136_());
        refreshLabels();
    }

    private void refreshLabels() {
        for (int i = 0; i < 3; i++) {
            // The selected row gets a marker prefix and gold text; a mode outside 0 to 2 leaves no
            // row marked.
            buttons[i].m_93666_(Component.m_237113_((mode == i ? "▶ " : "  "))
                    .m_7220_(Component.m_237115_("gui.planetcannon." + NAMES[i]))
                    .m_130940_(mode == i ? ChatFormatting.GOLD : ChatFormatting.GRAY));
        }
    }

    private void select(int newMode) {
        this.mode = newMode;
        refreshLabels();
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null) {
            ItemStack stack = mc.f_91074_.m_21120_(hand);
            // The local stack changes only if the hand still holds a cannon, but the packet below
            // is sent either way.
            if (stack.m_41720_() instanceof PlanetCannonItem) {
                PlanetCannonItem.setMode(stack, newMode);
            }
        }
        ModNetwork.CHANNEL.sendToServer(new ModNetwork.SetModePacket(newMode, hand));
        // The second argument steps 0.25 per mode: 0.9, 1.15 and 1.4.
        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                ModRegistry.SND_READY.get(), 0.9F + newMode * 0.25F, 0.6F));
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(g);
        int cx = this.f_96543_ / 2;
        int y = this.f_96544_ / 2 - 62;
        int fw = 290;
        int top = y - 52;
        // The panel runs from 52 above the first button to 10 below the done button, which ends at
        // y + 180.
        int bottom = y + 156 + 34;
        g.m_280024_(cx - fw / 2, top, cx + fw / 2, bottom, 0xE0140A2A, 0xE00A0418);

        // Alpha cycles every 4000 ms between 20 and 220 and is shifted into the top byte of the
        // border color.
        int pulse = (int) (120 + 100 * Mth.m_14031_(System.currentTimeMillis() % 4000L / 4000.0F * 6.2831855F));
        int border = (pulse << 24) | 0x9A6BFF;
        g.m_280509_(cx - fw / 2, top, cx + fw / 2, top + 1, border);
        g.m_280509_(cx - fw / 2, bottom - 1, cx + fw / 2, bottom, border);
        g.m_280509_(cx - fw / 2, top, cx - fw / 2 + 1, bottom, border);
        g.m_280509_(cx + fw / 2 - 1, top, cx + fw / 2, bottom, border);

        // The title is drawn at 1.4 scale inside a pushed pose, so the scale is undone by the pop
        // before later drawing.
        g.m_280168_().m_85836_();
        g.m_280168_().m_252880_(cx, top + 10, 0);
        g.m_280168_().m_85841_(1.4F, 1.4F, 1.0F);
        g.m_280653_(this.f_96547_, this.f_96539_.m_6881_().m_130940_(ChatFormatting.BOLD),
                0, 0, 0xFFE680);
        g.m_280168_().m_85849_();
        g.m_280653_(this.f_96547_, Component.m_237115_("gui.planetcannon.subtitle"),
                cx, top + 28, 0xB8A8E8);

        // Widgets are drawn after the panel so they appear on top; the descriptions follow 29
        // pixels under each button's top, 5 below its 24-pixel height.
        super.m_88315_(g, mouseX, mouseY, partialTick);

        for (int i = 0; i < 3; i++) {
            g.m_280653_(this.f_96547_,
                    Component.m_237115_("gui.planetcannon." + NAMES[i] + "_desc"),
                    cx, y + i * 52 + 29, mode == i ? 0xE0E0FF : 0x808080);
        }
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

}
