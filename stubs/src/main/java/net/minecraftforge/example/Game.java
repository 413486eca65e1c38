// The example that stands in for the game: it loads a mod the way Forge does and runs an
// integrated server and its client on the stand-in, fed by typed commands. Not Minecraft.
package net.minecraftforge.example;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

/**
 * Loads the mod named by META-INF/mods.toml as Forge does, builds one flat world as an integrated
 * server and its client, and runs typed commands (one a line), printing after each what happened.
 * Commands: look, sneak, creative, use, hold, release, tick, screen, click, tooltip, frame, jump,
 * spawn, count, status, quit.
 */
public final class Game {

    /** A plain creature to hit; the example's own, as the game has its animals. */
    public static final class Creature extends LivingEntity {

        public static final EntityType<Creature> TYPE = EntityType.Builder
                .<Creature>m_20704_(Creature::new, MobCategory.CREATURE).m_20699_(0.9f, 1.4f).m_20712_("creature");

        public Creature(EntityType<Creature> type, Level level) {
            super(type, level);
        }
    }

    /** The ground's top layer. */
    public static final int GROUND_Y = 64;
    /** The vanilla HUD layers, drawn before the mods' own. */
    private static final List<String> VANILLA_OVERLAYS = List.of("hotbar", "crosshair", "player_health", "chat_panel");

    // A mod loads once per game run; each Game after the first only starts a new world.
    private static final IEventBus modBus = new EventBus();
    private static final IEventBus forgeBus = new EventBus();
    private static final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private static final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private static final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private static final StringBuilder out = new StringBuilder();
    private static String modId;
    private static String loadReport;

    private final Minecraft mc = Minecraft.m_91087_();
    private final ServerLevel server = new ServerLevel();
    private final ClientLevel client = new ClientLevel();
    private final Map<Integer, Float> health = new HashMap<>();
    private final Set<Integer> seen = new HashSet<>();
    private final ServerPlayer serverPlayer;
    private final LocalPlayer localPlayer;
    private int blocksChanged;

    /**
     * Loads the mod (the first time) and its config, and sets up a new world; config/ is read from
     * (or written to) the folder given.
     */
    public Game(Path workDir) throws IOException {
        if (modId == null) {
            modId = loadMod();
            loadReport = out.toString();
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) config.load(workDir.resolve("config"));
        Item item = ForgeRegistries.ITEMS.getValues().stream()
                .filter(i -> ForgeRegistries.ITEMS.getKey(i).getNamespace().equals(modId)).findFirst().orElseThrow();

        // Bedrock at the bottom, stone, and grass on top, as a flat world generates.
        Stream.of(server, client).forEach(level -> level.setGenerator(pos -> pos.getY() == level.getMinBuildHeight()
                ? Blocks.BEDROCK.m_49966_() : pos.getY() < GROUND_Y ? Blocks.STONE.m_49966_()
                : pos.getY() == GROUND_Y ? Blocks.GRASS_BLOCK.m_49966_() : Blocks.f_50016_.m_49966_()));
        serverPlayer = new ServerPlayer(server);
        localPlayer = new LocalPlayer(client);
        localPlayer.setId(serverPlayer.m_19879_());
        localPlayer.setUUID(serverPlayer.m_20148_());
        for (Player p : List.of(serverPlayer, localPlayer)) {
            p.m_6027_(0.5, GROUND_Y + 1, 0.5);
            p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        }
        server.m_7967_(serverPlayer);
        client.m_7967_(localPlayer);
        mc.f_91074_ = localPlayer;
        mc.f_91073_ = client;
        mc.m_91152_(null);
        mc.m_91118_(null);
        SimpleChannel.setServerPlayer(() -> serverPlayer);
    }

    /** Finds the mod and its subscribers by scanning its classes, constructs it and fires the loading events. */
    private static String loadMod() throws IOException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        URL toml = loader.getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("No META-INF/mods.toml on the classpath");
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Config> mods = new TomlParser().parse(text).get("mods");
        String modId = mods.get(0).get("modId");
        List<Class<?>> classes = scan(toml, loader);

        DistExecutor.setDist(Dist.CLIENT);
        FMLJavaModLoadingContext.begin(modId, modBus);
        for (Class<?> c : classes) {
            Mod mod = c.getAnnotation(Mod.class);
            if (mod == null || !mod.value().equals(modId)) continue;
            try {
                c.getConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct " + c.getName(), e);
            }
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && sub.modid().equals(modId) && Arrays.asList(sub.value()).contains(Dist.CLIENT)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : forgeBus).register(c);
            }
        }
        // Only the item, entity type and sound event registries get a RegisterEvent here, unlike
        // Forge, which posts one for every registry, so a mod's registrations into any other
        // registry are never run.
        for (var registry : List.of(ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.SOUND_EVENTS)) {
            modBus.post(new RegisterEvent(registry));
        }
        for (var tab : CreativeModeTabs.allTabs()) {
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(tab);
            modBus.post(event);
            if (!event.getEntries().isEmpty()) say("creative tab " + tab.location() + ": " + event.getEntries().size() + " item(s)");
        }
        EntityRenderersEvent.RegisterRenderers renderEvent = new EntityRenderersEvent.RegisterRenderers();
        modBus.post(renderEvent);
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(dispatcher);
        renderEvent.getRenderers().forEach((type, provider) -> renderers.put(type, provider.create(context)));
        // The vanilla layers here draw nothing, unlike the game's hotbar, crosshair, health and
        // chat layers. They are listed only so that a RenderGuiOverlayEvent.Pre is posted for
        // each, and so that a mod can cancel them or be ordered after them.
        VANILLA_OVERLAYS.forEach(n -> overlays.add(new NamedGuiOverlay(new ResourceLocation(n), (g, gg, p, w, h) -> { })));
        RegisterGuiOverlaysEvent overlayEvent = new RegisterGuiOverlaysEvent(modId);
        modBus.post(overlayEvent);
        overlays.addAll(overlayEvent.getOverlays());
        return modId;
    }

    /** Every class under the folder or jar that holds mods.toml. */
    private static List<Class<?>> scan(URL toml, ClassLoader loader) throws IOException {
        List<String> names = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            try (var jar = ((JarURLConnection) toml.openConnection()).getJarFile()) {
                jar.stream().map(e -> e.getName()).filter(n -> n.endsWith(".class")).forEach(names::add);
            }
        } else {
            try {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                            .filter(n -> n.endsWith(".class")).forEach(names::add);
                }
            } catch (URISyntaxException e) {
                throw new IOException(e);
            }
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            try {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false, loader));
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot load here holds no mod or subscriber to find.
            }
        }
        return classes;
    }

    /** What loading the mod printed, such as the creative tabs that took its items. */
    public static String loadReport() { return loadReport; }

    public ServerLevel serverLevel() { return server; }
    public ClientLevel clientLevel() { return client; }
    public ServerPlayer serverPlayer() { return serverPlayer; }
    public LocalPlayer localPlayer() { return localPlayer; }

    /** Runs one command line and answers what it printed. */
    public String run(String line) {
        try {
            command(line.trim().split("\\s+"));
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            // As the game's chat does, a command with missing or bad numbers is refused, not fatal.
            say("incomplete or bad command: " + line);
        }
        return take();
    }

    private void command(String[] a) {
        switch (a[0]) {
            case "look" -> {
                for (Player p : List.of(serverPlayer, localPlayer)) {
                    p.m_146922_(Float.parseFloat(a[1]));
                    p.m_146926_(Float.parseFloat(a[2]));
                    p.m_146867_();
                }
            }
            case "sneak" -> List.of(serverPlayer, localPlayer).forEach(p -> p.setShiftKeyDown(a[1].equals("on")));
            case "creative" -> List.of(serverPlayer, localPlayer).forEach(p -> p.getAbilities().instabuild = a[1].equals("on"));
            case "use" -> {
                // The client uses the item and tells the server, which uses it too.
                say("client use: " + use(client, localPlayer) + ", server use: " + use(server, serverPlayer));
            }
            case "hold", "tick" -> {
                for (int i = Integer.parseInt(a.length > 1 ? a[1] : "1"); i > 0; i--) tick();
            }
            case "release" -> {
                localPlayer.releaseUsingItem();
                serverPlayer.releaseUsingItem();
            }
            case "screen" -> say(describeScreen());
            case "click" -> {
                List<AbstractWidget> widgets = mc.screen == null ? List.of() : mc.screen.widgets();
                int n = Integer.parseInt(a[1]);
                if (n < 1 || n > widgets.size() || !(widgets.get(n - 1) instanceof Button b)) say("no button " + n);
                else b.onPress();
            }
            case "tooltip" -> {
                ItemStack stack = localPlayer.m_21120_(InteractionHand.MAIN_HAND);
                List<Component> lines = new ArrayList<>();
                lines.add(Component.m_237115_("item." + ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString().replace(':', '.')));
                stack.m_41720_().appendHoverText(stack, client, lines, TooltipFlag.NORMAL);
                lines.forEach(c -> say("tooltip: " + c.getString()));
            }
            case "frame" -> frame(a.length > 1 ? Float.parseFloat(a[1]) : 0.0f);
            case "jump" -> mc.f_91066_.f_92089_.click();
            case "spawn" -> {
                Creature c = new Creature(Creature.TYPE, server);
                c.m_6027_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
                if (a.length > 4) c.setMaxHealth(Float.parseFloat(a[4]));
                server.m_7967_(c);
            }
            case "count" -> {
                int[] v = Arrays.stream(a, 1, 7).mapToInt(Integer::parseInt).toArray();
                int n = 0;
                for (int x = Math.min(v[0], v[3]); x <= Math.max(v[0], v[3]); x++)
                    for (int y = Math.min(v[1], v[4]); y <= Math.max(v[1], v[4]); y++)
                        for (int z = Math.min(v[2], v[5]); z <= Math.max(v[2], v[5]); z++)
                            if (!server.m_8055_(new BlockPos(x, y, z)).m_60795_()) n++;
                say("count: " + n);
            }
            case "status" -> {
                for (Entity e : server.getAllEntities()) say("entity " + describe(e));
                say("cooldown: " + serverPlayer.getCooldowns().getTicksLeft(serverPlayer.m_21120_(InteractionHand.MAIN_HAND).m_41720_()));
            }
            case "quit", "" -> { }
            default -> say("unknown command: " + a[0]);
        }
    }

    private String use(Level level, Player player) {
        ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
        return stack.m_41720_().use(level, player, InteractionHand.MAIN_HAND).getResult().toString().toLowerCase();
    }

    /** One game tick: the server, then what the client learns from it, then the client. */
    public void tick() {
        server.advanceTime();
        tickLevel(server);
        // Server entities reach the client by direct copying within the same tick: spawn data,
        // position and synched data. In the game these travel as packets over a connection and can
        // arrive later.
        Map<Integer, Entity> known = new HashMap<>();
        client.getAllEntities().forEach(e -> known.put(e.m_19879_(), e));
        for (Entity e : server.getAllEntities()) {
            Entity copy = known.get(e.m_19879_());
            if (copy == null && e.m_5654_() instanceof ClientboundAddEntityPacket p) {
                copy = p.type.m_20615_(client);
                copy.setId(p.id);
                copy.setUUID(p.uuid);
                copy.m_6027_(p.pos.x, p.pos.y, p.pos.z);
                copy.m_146922_(p.yRot);
                copy.m_146926_(p.xRot);
                client.m_7967_(copy);
            } else if (copy != null && copy != localPlayer) {
                copy.m_6453_(e.getX(), e.getY(), e.getZ(), e.m_146908_(), e.m_146909_(), 3, false);
            }
            if (copy != null && copy != localPlayer) copy.f_19804_.copyFrom(e.f_19804_);
        }
        // A push the server marked is sent to the client as motion; cooldowns are sent too.
        if (serverPlayer.f_19864_) {
            serverPlayer.f_19864_ = false;
            Entity s = serverPlayer;
            localPlayer.m_20334_(s.getDeltaMovement().x, s.getDeltaMovement().y, s.getDeltaMovement().z);
        }
        localPlayer.getCooldowns().copyFrom(serverPlayer.getCooldowns());
        for (Entity e : client.getAllEntities()) {
            if (server.m_6815_(e.m_19879_()) == null) e.m_146870_();
        }
        client.advanceTime();
        tickLevel(client);
        // Both client tick phases are posted back to back after the client level has ticked. In
        // the game, START comes before the client's tick work and END after it, so a START
        // listener here already sees this tick's results.
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    private void tickLevel(Level level) {
        for (Entity e : level.getAllEntities()) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        for (Entity gone : level.removeDiscarded()) {
            if (level == server) say("removed " + describe(gone));
        }
        if (level == server) reportAdded();
    }

    /** Renders one frame and reports the camera, what was drawn and what was cancelled. */
    public void frame(float partial) {
        Camera camera = mc.f_91063_.m_109153_();
        camera.setup(mc.m_91288_(), partial);
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(
                camera, partial, camera.getYRot(), camera.getXRot(), 0);
        forgeBus.post(angles);
        camera.setRotation(angles.getYaw(), angles.getPitch());
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(camera, partial, 70.0, true);
        forgeBus.post(fov);
        ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(camera, partial, 0.62f, 0.8f, 1.0f);
        forgeBus.post(fog);
        say(String.format("camera yaw %.1f pitch %.1f roll %.1f fov %.1f fog %.2f %.2f %.2f", angles.getYaw(),
                angles.getPitch(), angles.getRoll(), fov.getFOV(), fog.getRed(), fog.getGreen(), fog.getBlue()));

        dispatcher.f_114358_ = camera;
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        buffers.clear();
        for (RenderLevelStageEvent.Stage stage : List.of(RenderLevelStageEvent.Stage.AFTER_SKY,
                RenderLevelStageEvent.Stage.AFTER_SOLID_BLOCKS, RenderLevelStageEvent.Stage.AFTER_ENTITIES,
                RenderLevelStageEvent.Stage.AFTER_PARTICLES, RenderLevelStageEvent.Stage.AFTER_WEATHER)) {
            forgeBus.post(new RenderLevelStageEvent(stage, new PoseStack(), partial, camera));
        }
        for (Entity e : client.getAllEntities()) renderEntity(e, camera, partial, buffers);
        Map<String, Integer> vertices = new TreeMap<>();
        buffers.vertices().forEach((type, v) -> vertices.merge(type.name(), v.size(), Integer::sum));
        say("vertices " + vertices);

        ItemStack held = localPlayer.m_21120_(InteractionHand.MAIN_HAND);
        if (forgeBus.post(new RenderHandEvent(InteractionHand.MAIN_HAND, new PoseStack(), partial, held))) {
            say("hand render cancelled");
        } else if (!held.isEmpty()) {
            IClientItemExtensions ext = IClientItemExtensions.of(held);
            say("hand pose " + ext.getArmPose(localPlayer, InteractionHand.MAIN_HAND, held) + ", own transform "
                    + ext.applyForgeHandTransform(new PoseStack(), localPlayer, HumanoidArm.RIGHT, held, partial, 0, 0));
        }
        if (forgeBus.post(new RenderPlayerEvent.Pre(localPlayer, new PoseStack(), partial))) say("player render cancelled");

        GuiGraphics graphics = new GuiGraphics();
        List<String> cancelled = new ArrayList<>();
        for (NamedGuiOverlay overlay : overlays) {
            if (forgeBus.post(new RenderGuiOverlayEvent.Pre(graphics, partial, overlay))) cancelled.add(overlay.id().toString());
            else overlay.overlay().render(new ForgeGui(), graphics, partial, Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        }
        if (!cancelled.isEmpty()) say("overlays cancelled " + cancelled);
        if (mc.screen != null) mc.screen.m_88315_(graphics, 0, 0, partial);
        if (!graphics.fills().isEmpty() || !graphics.gradients().isEmpty() || !graphics.blits().isEmpty()) {
            say("gui fills " + graphics.fills().size() + ", gradients " + graphics.gradients().size()
                    + ", blits " + graphics.blits());
        }
        graphics.text().forEach(t -> say("drawn text: " + t));
        mc.f_91062_.takeDrawn().forEach(t -> say("world text: " + t));
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void renderEntity(Entity e, Camera camera, float partial, MultiBufferSource buffers) {
        EntityRenderer r = renderers.get(e.getType());
        if (r == null || !r.m_5523_(e, new Frustum(), camera.m_90583_().x, camera.m_90583_().y, camera.m_90583_().z)) return;
        PoseStack ps = new PoseStack();
        ps.m_85837_(e.getX() - camera.m_90583_().x, e.getY() - camera.m_90583_().y, e.getZ() - camera.m_90583_().z);
        // Every entity is drawn at full brightness. The game instead takes the packed light from
        // the block and sky light at the entity's position.
        r.m_7392_(e, e.m_146908_(), partial, ps, buffers, 0xF000F0);
    }

    private String describeScreen() {
        if (mc.screen == null) return "no screen";
        StringBuilder sb = new StringBuilder("screen " + mc.screen.getTitle().getString());
        List<AbstractWidget> widgets = mc.screen.widgets();
        for (int i = 0; i < widgets.size(); i++) sb.append(" | [").append(i + 1).append("] ").append(widgets.get(i).getMessage().getString());
        return sb.toString();
    }

    private static String describe(Entity e) {
        String s = e.getType().getName() + "#" + e.m_19879_() + String.format(" at %.1f %.1f %.1f", e.getX(), e.getY(), e.getZ());
        return e instanceof LivingEntity l ? s + String.format(" health %.1f", l.getHealth()) : s;
    }

    private static void say(String line) {
        out.append(line).append('\n');
    }

    private void reportAdded() {
        for (Entity e : server.getAllEntities()) {
            if (seen.add(e.m_19879_()) && e != serverPlayer) say("added " + describe(e));
        }
    }

    /** Collects what happened since the last call: sounds, particles, messages, entities, blocks, damage. */
    private String take() {
        for (Level level : List.of(server, client)) {
            String side = level == server ? "server" : "client";
            for (Level.Sound s : level.takeSounds()) {
                say(side + " sound " + s.sound() + String.format(" at %s volume %.1f pitch %.2f", s.pos(), s.volume(), s.pitch())
                        + (s.sound().isDefined() ? "" : " (not defined in sounds.json, not heard)"));
            }
            Map<String, Integer> particles = new LinkedHashMap<>();
            level.takeParticles().forEach(p -> particles.merge(p.type().name(), p.count(), Integer::sum));
            if (!particles.isEmpty()) say(side + " particles " + particles);
        }
        mc.m_91106_().takePlayed().forEach(s -> say("ui sound " + s.sound()
                + (s.sound().isDefined() ? "" : " (not defined in sounds.json, not heard)")));
        for (Player p : List.of(serverPlayer, localPlayer)) {
            p.takeMessages().forEach(m -> say((m.actionBar() ? "action bar: " : "chat: ") + m.text().getString()));
        }
        reportAdded();
        for (Entity e : server.getAllEntities()) {
            if (e instanceof LivingEntity l) {
                Float before = health.put(e.m_19879_(), l.getHealth());
                if (before != null && before != l.getHealth()) say(String.format("damage %s#%d %.1f -> %.1f",
                        e.getType().getName(), e.m_19879_(), before, l.getHealth()));
            }
        }
        if (server.getBlocksChanged() != blocksChanged) say("blocks changed " + (server.getBlocksChanged() - blocksChanged));
        blocksChanged = server.getBlocksChanged();
        String s = out.toString();
        out.setLength(0);
        return s;
    }

    /** Starts the game in the working folder and runs the commands read from standard input. */
    public static void main(String[] args) throws IOException {
        PrintStream console = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Game game = new Game(Paths.get(""));
        console.print(game.run(""));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            console.println("> " + line);
            console.print(game.run(line));
            if (line.trim().equals("quit")) break;
        }
    }
}
