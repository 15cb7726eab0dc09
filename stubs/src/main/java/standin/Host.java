// Part of the stand-in for the Bukkit API (the host), written for this project's tests and console; not Bukkit's code.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Keyed;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.boss.BossBar;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AbstractArrow;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Arrow;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.ItemDisplay;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.player.PlayerArmorStandManipulateEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.AnvilInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * The stand-in server with the plug-in loaded, for the console and for tests. start loads the plug-in the way a
 * server does; exec runs one console line (see USAGE) and returns what it printed; everything printed also goes to
 * standard output. Time passes only through tick. stop disables the plug-in and clears Bukkit's server.
 */
public final class Host {
    private static final Map<String, String> USAGE = new LinkedHashMap<>();

    static {
        USAGE.put("join", "NAME join");
        USAGE.put("quit", "NAME quit");
        USAGE.put("/", "NAME /COMMAND [ARGS]   or   /COMMAND [ARGS] (as the console)");
        USAGE.put("give", "NAME give MATERIAL [AMOUNT]");
        USAGE.put("hold", "NAME hold SLOT (0-8)");
        USAGE.put("sneak", "NAME sneak on|off");
        USAGE.put("look", "NAME look X Y Z");
        USAGE.put("tp", "NAME tp X Y Z");
        USAGE.put("right", "NAME right [block]");
        USAGE.put("left", "NAME left [block]");
        USAGE.put("use", "NAME use ID");
        USAGE.put("hit", "NAME hit ID|NAME [DAMAGE]");
        USAGE.put("shoot", "NAME shoot");
        USAGE.put("drop", "NAME drop");
        USAGE.put("craft", "NAME craft KEY");
        USAGE.put("anvil", "NAME anvil NEWNAME");
        USAGE.put("break", "NAME break X Y Z");
        USAGE.put("inv", "NAME inv");
        USAGE.put("status", "NAME status");
        USAGE.put("spawn", "spawn TYPE X Y Z");
        USAGE.put("explode", "explode X Y Z POWER");
        USAGE.put("tick", "tick [N]");
        USAGE.put("list", "list");
        USAGE.put("seen", "seen");
        USAGE.put("help", "help");
    }

    /** Reach of a player's clicks on blocks, in blocks from the eye. */
    private static final double REACH = 4.5;

    private final Server server;
    private final World world;
    private final List<String> output = new ArrayList<>();
    private final Map<String, Player> players = new HashMap<>();
    private final URLClassLoader jarLoader;
    private final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            print("[CONSOLE] " + ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }
    };
    private JavaPlugin plugin;
    private int seenUpTo;

    private Host(URLClassLoader jarLoader) {
        this.jarLoader = jarLoader;
        server = new Server(this::print);
        Bukkit.setServer(server);
        world = server.addWorld("world");
        for (String wood : List.of("WARPED", "CRIMSON")) {
            // Only these two crafting recipes are registered here, so craft finds no others. A
            // server loads every vanilla recipe. Each of these takes four stripped stems and makes
            // three hyphae, as in vanilla.
            ShapedRecipe hyphae = new ShapedRecipe(NamespacedKey.minecraft("stripped_" + wood.toLowerCase(Locale.ROOT) + "_hyphae"),
                    new ItemStack(Material.valueOf("STRIPPED_" + wood + "_HYPHAE"), 3));
            hyphae.shape("##", "##");
            hyphae.setIngredient('#', Material.valueOf("STRIPPED_" + wood + "_STEM"));
            server.addRecipe(hyphae);
        }
    }

    /**
     * Starts a server in serverDir with one world, "world", and loads the plug-in: from the jar, or (null) from the
     * plugin.yml and classes on the current thread's context class path (a test's class path). The plug-in's data
     * folder is serverDir/plugins/NAME. An exception in onEnable is printed, as on a server.
     */
    public static Host start(File serverDir, File pluginJarOrNull) {
        try {
            URLClassLoader jarLoader = pluginJarOrNull == null ? null
                    : new URLClassLoader(new URL[]{pluginJarOrNull.toURI().toURL()}, Host.class.getClassLoader());
            ClassLoader loader = jarLoader != null ? jarLoader : Thread.currentThread().getContextClassLoader();
            URL yml = jarLoader != null ? jarLoader.findResource("plugin.yml") : loader.getResource("plugin.yml");
            if (yml == null) {
                throw new IllegalStateException("No plugin.yml in " + (pluginJarOrNull != null ? pluginJarOrNull : "the class path"));
            }
            Map<String, Object> description;
            try (InputStream in = yml.openStream()) {
                description = new Yaml().load(in);
            }
            Host host = new Host(jarLoader);
            host.load(description, loader, serverDir);
            return host;
        } catch (IOException | ReflectiveOperationException e) {
            Bukkit.setServer(null);
            throw new IllegalStateException("Cannot load the plug-in: " + e, e);
        }
    }

    @SuppressWarnings("unchecked")
    private void load(Map<String, Object> description, ClassLoader loader, File serverDir) throws ReflectiveOperationException {
        // onLoad is never called here. A Bukkit server calls a plug-in's onLoad before its
        // onEnable.
        String name = (String) description.get("name");
        String version = String.valueOf(description.get("version"));
        plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        plugin.init(server, name, new File(serverDir, "plugins/" + name));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.get("commands");
        if (commands != null) {
            // Only each command's usage is read from plugin.yml. Aliases, description and
            // permission are ignored here, whereas on a server an alias also reaches the command.
            commands.forEach((command, values) ->
                    server.registerCommand(new PluginCommand(command, values == null ? null : (String) values.get("usage"), plugin)));
        }
        print("Enabling " + name + " v" + version);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            server.printError("Error occurred while enabling " + name + " v" + version + " (Is it up to date?)", e);
        }
    }

    public JavaPlugin plugin() {
        return plugin;
    }

    /** Runs one console line and returns the lines it printed. */
    public List<String> exec(String consoleLine) {
        int mark = output.size();
        String line = consoleLine.trim();
        String[] w = line.split("\\s+");
        String verb = w[0].startsWith("/") ? "/" : w.length > 1 && !USAGE.containsKey(w[0].toLowerCase(Locale.ROOT)) ? w[1] : w[0];
        verb = verb.startsWith("/") ? "/" : verb.toLowerCase(Locale.ROOT);
        try {
            run(line, w, verb);
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            print("usage: " + USAGE.getOrDefault(verb, "help"));
        }
        return List.copyOf(output.subList(mark, output.size()));
    }

    /** A player joins (a new one at 0.5 64 0.5 in "world"); a dead online player respawns there. */
    public Player join(String name) {
        Player p = players.get(name.toLowerCase(Locale.ROOT));
        if (p != null && p.isOnline()) {
            if (p.isDead()) {
                p.respawn(spawn());
                print(p.getName() + " respawned at " + at(p.getLocation()));
            } else {
                print(p.getName() + " is already online");
            }
            return p;
        }
        // One Player object per name is kept across quit and join, so values a plug-in set on it
        // are still there after a rejoin. A server makes a new Player object at each login.
        if (p == null) {
            p = new Player(name);
            players.put(name.toLowerCase(Locale.ROOT), p);
            world.addEntity(p, spawn());
        } else {
            world.addEntity(p, p.isDead() ? spawn() : p.getLocation());
            // A player who quit while dead comes back already respawned at spawn. On a server,
            // such a player logs in on the death screen and respawns only on choosing to.
            if (p.isDead()) {
                p.respawn(spawn());
            }
        }
        p.setOnline(true);
        server.online().add(p);
        print(p.getName() + " joined at " + at(p.getLocation()) + ", id " + p.getEntityId());
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** N ticks: each runs the due scheduler tasks, then ticks the world's entities. Returns what was printed. */
    public List<String> tick(int n) {
        int mark = output.size();
        for (int i = 0; i < n; i++) {
            server.getScheduler().heartbeat();
            world.tick();
        }
        return List.copyOf(output.subList(mark, output.size()));
    }

    /** Every particle, sound, explosion and lightning effect so far, in order. */
    public List<Effect> records() {
        return List.copyOf(server.effects());
    }

    /** Disables the plug-in and clears Bukkit's server, so that another host can start. */
    public void stop() {
        try {
            plugin.onDisable();
        } catch (Throwable e) {
            server.printError("Error occurred while disabling " + plugin.getName(), e);
        }
        Bukkit.setServer(null);
        if (jarLoader != null) {
            try {
                jarLoader.close();
            } catch (IOException ignored) {
                // the jar stays open until exit
            }
        }
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    private Location spawn() {
        return new Location(world, 0.5, 64, 0.5);
    }

    // ---- the console lines ----

    private void run(String line, String[] w, String verb) {
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        if (line.startsWith("/")) {
            command(console, line.substring(1));
            return;
        }
        switch (w[0].toLowerCase(Locale.ROOT)) {
            case "tick" -> {
                tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
                print("tick " + server.getScheduler().getCurrentTick());
            }
            case "spawn" -> spawnLine(w);
            case "explode" -> {
                Location l = new Location(world, num(w[1]), num(w[2]), num(w[3]));
                print("explosion at " + at(l) + ", power " + Float.parseFloat(w[4]));
                world.createExplosion(l, Float.parseFloat(w[4]), false, true);
            }
            case "list" -> world.getEntities().forEach(e -> print(describe(e)));
            case "seen" -> seen();
            case "help" -> USAGE.values().forEach(u -> print("  " + u));
            default -> playerLine(line, w, verb);
        }
    }

    private void playerLine(String line, String[] w, String verb) {
        String name = w[0];
        if (w.length < 2 || !USAGE.containsKey(verb)) {
            print("unknown line; type help for the commands");
            return;
        }
        if (verb.equals("join")) {
            join(name);
            return;
        }
        Player p = server.getPlayer(name);
        if (p == null) {
            print(name + " is not online");
            return;
        }
        if (p.isDead() && !List.of("quit", "inv", "status").contains(verb)) {
            print(p.getName() + " is dead ('" + p.getName() + " join' respawns)");
            return;
        }
        String rest = line.substring(name.length()).trim();
        PlayerInventory inv = p.getInventory();
        ItemStack held = inv.getItem(inv.getHeldItemSlot());
        switch (verb) {
            case "/" -> command(p, rest.substring(1));
            case "quit" -> quit(p);
            case "give" -> {
                Material m = material(w[2]);
                int amount = w.length > 3 ? Integer.parseInt(w[3]) : 1;
                if (m == null || m == Material.AIR || amount < 1) {
                    print("can't give " + w[2] + (m == null ? ": no such material" : ""));
                    return;
                }
                int left = inv.addItem(new ItemStack(m, amount)).values().stream().mapToInt(ItemStack::getAmount).sum();
                print(p.getName() + " got " + (amount - left) + " " + m + (left > 0 ? "; " + left + " did not fit" : ""));
            }
            case "hold" -> {
                int slot = Integer.parseInt(w[2]);
                if (slot < 0 || slot > 8) {
                    throw new NumberFormatException();
                }
                if (slot != inv.getHeldItemSlot()) {
                    PlayerItemHeldEvent event = new PlayerItemHeldEvent(p, inv.getHeldItemSlot(), slot);
                    Bukkit.getPluginManager().callEvent(event);
                    if (event.isCancelled()) {
                        return;
                    }
                    inv.setHeldItemSlot(slot);
                }
                print(p.getName() + " holds slot " + slot + ": " + describe(inv.getItem(slot)));
            }
            case "sneak" -> {
                if (!w[2].equalsIgnoreCase("on") && !w[2].equalsIgnoreCase("off")) {
                    throw new NumberFormatException();
                }
                p.setSneaking(w[2].equalsIgnoreCase("on"));
                print(p.getName() + (p.isSneaking() ? " is sneaking" : " stopped sneaking"));
            }
            case "look" -> {
                Location eye = p.getEyeLocation();
                Location look = p.getLocation();
                look.setDirection(new Vector(num(w[2]) - eye.getX(), num(w[3]) - eye.getY(), num(w[4]) - eye.getZ()));
                p.setPosition(look);
                World.BlockHit target = world.rayBlock(p.getEyeLocation(), look.getDirection(), REACH);
                print(String.format(Locale.ROOT, "%s looks at yaw %.1f pitch %.1f; %s", p.getName(), look.getYaw(), look.getPitch(),
                        target == null ? "no block within reach" : String.format(Locale.ROOT, "block %s %.1f away", target.block(), target.distance())));
            }
            case "tp" -> {
                Location from = p.getLocation();
                Location to = new Location(world, num(w[2]), num(w[3]), num(w[4]), from.getYaw(), from.getPitch());
                // A tp line fires a plain PlayerMoveEvent. A Bukkit server fires
                // PlayerTeleportEvent, a subclass, for teleports, so a listener that checks for
                // that subclass never sees one here.
                PlayerMoveEvent event = new PlayerMoveEvent(p, from, to);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    p.teleport(event.getTo());
                    print(p.getName() + " moved to " + at(p.getLocation()));
                }
            }
            case "right", "left" -> click(p, verb.equals("right"), w.length > 2 && w[2].equalsIgnoreCase("block"), held);
            case "use" -> use(p, entity(w[2]), held);
            case "hit" -> hit(p, entity(w[2]), w.length > 3 ? num(w[3]) : attackDamage(p, held));
            case "shoot" -> shoot(p, held);
            case "drop" -> {
                if (held == null) {
                    print(p.getName() + " has nothing in hand");
                    return;
                }
                inv.setItemInMainHand(null);
                Item item = world.dropItemNaturally(p.getLocation(), held);
                print(p.getName() + " dropped " + describe(held) + " as item #" + item.getEntityId());
            }
            case "craft" -> craft(p, w[2]);
            case "anvil" -> anvil(p, rest.substring(w[1].length()).trim(), held);
            case "break" -> {
                Block block = world.getBlockAt((int) Math.floor(num(w[2])), (int) Math.floor(num(w[3])), (int) Math.floor(num(w[4])));
                // Only solid blocks can be broken here. On a server a player can also break
                // non-solid blocks such as flowers.
                if (!block.getType().isSolid()) {
                    print("nothing to break: " + block);
                    return;
                }
                BlockBreakEvent event = new BlockBreakEvent(block, p);
                Bukkit.getPluginManager().callEvent(event);
                if (!event.isCancelled()) {
                    String was = block.toString();
                    // The block is cleared without dropping any item. On a server in survival, a
                    // broken block drops its item unless the event's drops are turned off.
                    block.setType(Material.AIR);
                    print(p.getName() + " broke " + was);
                }
            }
            case "inv" -> inventory(p);
            case "status" -> status(p);
            default -> print("usage: " + USAGE.get(verb));
        }
    }

    private void command(CommandSender sender, String commandLine) {
        if (!server.dispatchCommand(sender, commandLine)) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        }
    }

    private void quit(Player p) {
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(p));
        for (Entity passenger : p.getPassengers()) {
            passenger.leaveVehicle();
        }
        p.leaveVehicle();
        server.online().remove(p);
        p.setOnline(false);
        world.removeEntity(p);
        print(p.getName() + " left");
    }

    /** PlayerInteractEvent with the held item; "block" clicks the block looked at within reach. */
    private void click(Player p, boolean right, boolean onBlock, ItemStack held) {
        Block block = null;
        if (onBlock) {
            Location eye = p.getEyeLocation();
            World.BlockHit hit = world.rayBlock(eye, eye.getDirection(), REACH);
            if (hit == null) {
                print(p.getName() + " looks at no block within reach");
                return;
            }
            block = hit.block();
        }
        Action action = right ? (onBlock ? Action.RIGHT_CLICK_BLOCK : Action.RIGHT_CLICK_AIR)
                : (onBlock ? Action.LEFT_CLICK_BLOCK : Action.LEFT_CLICK_AIR);
        if (action == Action.RIGHT_CLICK_AIR && held == null) {
            print("(a right-click on air with an empty hand fires no event)");
            return;
        }
        Bukkit.getPluginManager().callEvent(new PlayerInteractEvent(p, action, held, block));
    }

    /**
     * A right-click on an entity: PlayerArmorStandManipulateEvent on an armor stand (unless cancelled, the held item
     * and the stand's are swapped), PlayerInteractEntityEvent otherwise (unless cancelled, an empty item frame takes one
     * of the held items).
     */
    private void use(Player p, Entity target, ItemStack held) {
        if (target == null || target == p) {
            if (target == p) {
                print(p.getName() + " can't click itself");
            }
            return;
        }
        if (target instanceof ArmorStand stand) {
            if (stand.isMarker()) {
                print(target + " is a marker: it can't be clicked");
                return;
            }
            PlayerArmorStandManipulateEvent event = new PlayerArmorStandManipulateEvent(p, stand, EquipmentSlot.HAND);
            Bukkit.getPluginManager().callEvent(event);
            ItemStack standItem = stand.getItem(EquipmentSlot.HAND);
            if (!event.isCancelled() && (held != null || standItem.getType() != Material.AIR)) {
                stand.setItem(EquipmentSlot.HAND, held);
                p.getInventory().setItemInMainHand(standItem);
                print(p.getName() + " swapped items with " + stand + ": holds " + describe(p.getInventory().getItemInMainHand()));
            }
            return;
        }
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(p, target);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled() && target instanceof ItemFrame frame && held != null && frame.getItem().getType() == Material.AIR) {
            frame.setItem(held);
            held.setAmount(held.getAmount() - 1);
            p.getInventory().setItemInMainHand(held.getAmount() > 0 ? held : null);
            print(p.getName() + " put " + describe(frame.getItem()) + " in " + frame);
        }
    }

    /**
     * A melee hit: EntityDamageByEntityEvent, the damage taken unless cancelled. On an item frame the item pops out
     * (an item entity); an empty frame breaks through HangingBreakByEntityEvent.
     */
    private void hit(Player p, Entity target, double damage) {
        if (target == null || target == p) {
            if (target == p) {
                print(p.getName() + " can't hit itself");
            }
            return;
        }
        if (target instanceof ItemFrame frame) {
            if (frame.getItem().getType() == Material.AIR) {
                world.breakHanging(frame, p);
                return;
            }
            EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(p, frame, DamageCause.ENTITY_ATTACK, damage);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled() && frame.isValid()) {
                Item item = world.dropItemNaturally(frame.getLocation(), frame.getItem());
                frame.setItem(null);
                print("the item popped out of " + frame + " as item #" + item.getEntityId());
            }
        } else if (target instanceof LivingEntity living) {
            if (living instanceof ArmorStand stand && stand.isMarker()) {
                print(target + " is a marker: it can't be hit");
                return;
            }
            double before = living.getHealth();
            if (living.hurt(new EntityDamageByEntityEvent(p, living, DamageCause.ENTITY_ATTACK, damage))) {
                print(String.format(Locale.ROOT, "%s hit %s for %.1f (health %.1f/%.1f)", p.getName(), living, before - living.getHealth(),
                        living.getHealth(), maxHealth(living)));
            } else if (living.isDead() || living.isInvulnerable()) {
                print(living + (living.isDead() ? " is dead" : " is invulnerable"));
            }
        } else {
            print(target + " can't be hit");
        }
    }

    /** Fist 1, or the held weapon's damage; Strength adds 3 a level, as in Minecraft. */
    private static double attackDamage(Player p, ItemStack held) {
        // Only these three items have their own damage. Any other item, a diamond sword included
        // (7 in Minecraft), hits for 1 like a fist. There is also no attack cooldown or critical
        // hit.
        double damage = held == null ? 1 : switch (held.getType()) {
            case NETHERITE_SWORD -> 8;
            case NETHERITE_AXE -> 10;
            case TRIDENT -> 9;
            default -> 1;
        };
        PotionEffect strength = p.getPotionEffect(PotionEffectType.STRENGTH);
        return damage + (strength == null ? 0 : 3 * (strength.getAmplifier() + 1));
    }

    /** EntityShootBowEvent with the held bow or crossbow; unless cancelled the arrow flies (no ammunition needed). */
    private void shoot(Player p, ItemStack held) {
        if (held == null || held.getType() != Material.BOW && held.getType() != Material.CROSSBOW) {
            print(p.getName() + " holds no bow or crossbow");
            return;
        }
        Location eye = p.getEyeLocation();
        Arrow arrow = (Arrow) World.create(EntityType.ARROW);
        arrow.setShooter(p);
        arrow.setWorld(world);
        arrow.setPosition(eye);
        arrow.setVelocity(eye.getDirection().multiply(3));
        EntityShootBowEvent event = new EntityShootBowEvent(p, held, arrow);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            world.addEntity(arrow, eye);
            print(p.getName() + " shot " + arrow);
        }
    }

    /** A recipe by "namespace:key" or key: the ingredients (by material) must be in the inventory; CraftItemEvent. */
    private void craft(Player p, String key) {
        Recipe recipe = null;
        for (var it = server.recipeIterator(); it.hasNext() && recipe == null; ) {
            Recipe r = it.next();
            NamespacedKey k = ((Keyed) r).getKey();
            if (k.toString().equalsIgnoreCase(key) || k.getKey().equalsIgnoreCase(key)) {
                recipe = r;
            }
        }
        if (recipe == null) {
            print("no recipe " + key);
            return;
        }
        Map<Material, Integer> needed = new LinkedHashMap<>();
        if (recipe instanceof ShapedRecipe shaped) {
            Map<Character, ItemStack> ingredients = shaped.getIngredientMap();
            for (String row : shaped.getShape()) {
                for (char c : row.toCharArray()) {
                    if (ingredients.get(c) != null) {
                        needed.merge(ingredients.get(c).getType(), 1, Integer::sum);
                    }
                }
            }
        } else {
            ((ShapelessRecipe) recipe).getIngredientList().forEach(i -> needed.merge(i.getType(), 1, Integer::sum));
        }
        PlayerInventory inv = p.getInventory();
        List<String> missing = new ArrayList<>();
        needed.forEach((m, n) -> {
            int have = 0;
            for (ItemStack i : inv.getContents()) {
                have += i != null && i.getType() == m ? i.getAmount() : 0;
            }
            if (have < n) {
                missing.add((n - have) + " " + m);
            }
        });
        if (!missing.isEmpty()) {
            print(p.getName() + " lacks " + String.join(", ", missing) + " for " + ((Keyed) recipe).getKey());
            return;
        }
        CraftItemEvent event = new CraftItemEvent(recipe, p);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        needed.forEach((m, n) -> {
            int left = n;
            for (int i = 0; i < inv.getSize() && left > 0; i++) {
                ItemStack item = inv.getItem(i);
                if (item != null && item.getType() == m) {
                    int take = Math.min(left, item.getAmount());
                    item.setAmount(item.getAmount() - take);
                    inv.setItem(i, item.getAmount() > 0 ? item : null);
                    left -= take;
                }
            }
        });
        ItemStack result = recipe.getResult();
        inv.addItem(result).values().forEach(rest -> world.dropItemNaturally(p.getLocation(), rest));
        print(p.getName() + " crafted " + describe(result));
    }

    /** The held item, renamed, is the anvil's result: PrepareAnvilEvent, then the player takes the event's result. */
    private void anvil(Player p, String newName, ItemStack held) {
        if (held == null || newName.isEmpty()) {
            print(held == null ? p.getName() + " has nothing in hand" : "usage: " + USAGE.get("anvil"));
            return;
        }
        AnvilInventory anvil = new AnvilInventory();
        anvil.setItem(0, held);
        ItemStack result = held.clone();
        ItemMeta meta = result.getItemMeta();
        // The rename always works and costs no experience levels. A real anvil charges levels and
        // refuses a rename that is too expensive.
        meta.setDisplayName(newName);
        result.setItemMeta(meta);
        anvil.setItem(2, result);
        PrepareAnvilEvent event = new PrepareAnvilEvent(anvil, result);
        Bukkit.getPluginManager().callEvent(event);
        ItemStack taken = event.getResult();
        if (taken == null || taken.getType() == Material.AIR) {
            print("the anvil shows no result");
            return;
        }
        p.getInventory().setItemInMainHand(taken);
        print(p.getName() + " took " + describe(taken) + " from the anvil");
    }

    private void spawnLine(String[] w) {
        EntityType type;
        try {
            type = EntityType.valueOf(w[1].toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            print("no entity type " + w[1]);
            return;
        }
        Location l = new Location(world, num(w[2]), num(w[3]), num(w[4]));
        try {
            print("spawned " + describe(world.spawnEntity(l, type)));
        } catch (IllegalArgumentException e) {
            print("can't spawn " + type + ": " + e.getMessage());
        }
    }

    private void seen() {
        List<Effect> all = server.effects();
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Effect e : all.subList(seenUpTo, all.size())) {
            String key = e.kind() + " " + e.name() + (e.data() instanceof BlockData d ? "(" + d.getMaterial() + ")" : "")
                    + (e.data() instanceof Float power ? " power " + power : "") + (e.viewer() != null ? " to " + e.viewer().getName() : "");
            counts.merge(key, 1, Integer::sum);
        }
        seenUpTo = all.size();
        if (counts.isEmpty()) {
            print("nothing new seen");
        }
        counts.forEach((key, n) -> print(key + " x" + n));
    }

    private void inventory(Player p) {
        PlayerInventory inv = p.getInventory();
        print(p.getName() + "'s inventory, holding slot " + inv.getHeldItemSlot() + ":");
        boolean empty = true;
        for (int i = 0; i < inv.getSize(); i++) {
            if (inv.getItem(i) != null) {
                print("  " + i + (i == inv.getHeldItemSlot() ? "*" : "") + ": " + describe(inv.getItem(i)));
                empty = false;
            }
        }
        if (inv.getItemInOffHand().getType() != Material.AIR) {
            print("  off hand: " + describe(inv.getItemInOffHand()));
            empty = false;
        }
        if (empty) {
            print("  (empty)");
        }
    }

    private void status(Player p) {
        Location l = p.getLocation();
        print(String.format(Locale.ROOT, "%s #%d at %s yaw %.1f pitch %.1f%s%s", p.getName(), p.getEntityId(), at(l), l.getYaw(), l.getPitch(),
                p.isSneaking() ? ", sneaking" : "", p.isDead() ? ", dead" : ""));
        print(String.format(Locale.ROOT, "  health %.1f/%.1f, fire %d, freeze %d, velocity %s", p.getHealth(), maxHealth(p),
                p.getFireTicks(), p.getFreezeTicks(), p.getVelocity()));
        List<String> effects = new ArrayList<>();
        p.getActivePotionEffects().forEach(e -> effects.add(e.getType().getName() + " " + (e.getAmplifier() + 1) + " (" + e.getDuration() + " ticks)"));
        print("  effects: " + (effects.isEmpty() ? "none" : String.join(", ", effects)));
        print("  tags: " + (p.getScoreboardTags().isEmpty() ? "none" : String.join(", ", p.getScoreboardTags())));
        print("  names: display " + quote(p.getDisplayName()) + ", list " + quote(p.getPlayerListName()) + ", custom "
                + (p.getCustomName() == null ? "none" : quote(p.getCustomName()) + (p.isCustomNameVisible() ? " (shown)" : " (hidden)")));
        print("  skin: " + p.getPlayerProfile().getTextures().getSkin());
        List<String> bars = new ArrayList<>();
        for (BossBar bar : server.bossBars()) {
            if (bar.getPlayers().contains(p)) {
                bars.add(String.format(Locale.ROOT, "%s %.2f", quote(bar.getTitle()), bar.getProgress()));
            }
        }
        print("  boss bars: " + (bars.isEmpty() ? "none" : String.join(", ", bars)));
        List<String> blind = new ArrayList<>();
        server.online().stream().filter(o -> o != p && !o.canSee(p)).forEach(o -> blind.add(o.getName()));
        print("  can't be seen by: " + (blind.isEmpty() ? "nobody" : String.join(", ", blind)));
        if (!p.getPassengers().isEmpty() || p.getVehicle() != null) {
            print("  passengers: " + p.getPassengers() + (p.getVehicle() != null ? ", riding " + p.getVehicle() : ""));
        }
    }

    // ---- helpers ----

    /** An entity by id, or an online player by name; prints when there is none. */
    private Entity entity(String idOrName) {
        Entity found = null;
        if (idOrName.matches("#?\\d+")) {
            int id = Integer.parseInt(idOrName.replace("#", ""));
            found = world.getEntities().stream().filter(e -> e.getEntityId() == id).findFirst().orElse(null);
        } else {
            found = server.getPlayer(idOrName);
        }
        if (found == null) {
            print("no entity " + idOrName);
        }
        return found;
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static double num(String s) {
        return Double.parseDouble(s);
    }

    private static double maxHealth(LivingEntity e) {
        return e.getAttribute(org.bukkit.attribute.Attribute.MAX_HEALTH).getValue();
    }

    private static String at(Location l) {
        return String.format(Locale.ROOT, "(%.2f, %.2f, %.2f)", l.getX(), l.getY(), l.getZ());
    }

    private static String quote(String s) {
        return "\"" + ChatColor.stripColor(s) + "\"";
    }

    /** "2 CLAY_BALL "Warden's Heart" model 1 lore 3 unbreakable", or "nothing". */
    static String describe(ItemStack item) {
        if (item == null || item.getType() == Material.AIR) {
            return "nothing";
        }
        StringBuilder s = new StringBuilder(item.getAmount() + " " + item.getType());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                s.append(' ').append(quote(meta.getDisplayName()));
            }
            if (meta.hasCustomModelData()) {
                s.append(" model ").append(meta.getCustomModelData());
            }
            if (meta.hasCustomModelDataComponent() && !meta.getCustomModelDataComponent().getStrings().isEmpty()) {
                s.append(" model strings ").append(meta.getCustomModelDataComponent().getStrings());
            }
            if (meta.hasLore()) {
                s.append(" lore ").append(meta.getLore().size());
            }
            if (meta.isUnbreakable()) {
                s.append(" unbreakable");
            }
            if (meta instanceof SkullMeta skull && skull.hasOwner()) {
                s.append(" owner ").append(skull.getOwningPlayer().getName());
            }
        }
        return s.toString();
    }

    /** One entity for "list": id, type, position, name, health, flags, and what it holds or rides. */
    private static String describe(Entity e) {
        StringBuilder s = new StringBuilder("#" + e.getEntityId() + " " + e.getType() + " " + at(e.getLocation()));
        if (e instanceof Player p) {
            s.append(' ').append(p.getName());
        }
        if (e.getCustomName() != null) {
            s.append(" named ").append(quote(e.getCustomName()));
        }
        List<String> flags = new ArrayList<>();
        if (e instanceof LivingEntity l) {
            s.append(String.format(Locale.ROOT, " health %.1f/%.1f", l.getHealth(), maxHealth(l)));
            flag(flags, l.isInvisible(), "invisible");
            flag(flags, !l.hasAI(), "no-ai");
            flag(flags, !l.isCollidable(), "not-collidable");
            flag(flags, l.isDead(), "dead");
        }
        flag(flags, e instanceof ArmorStand a && a.isMarker(), "marker");
        flag(flags, e.isCustomNameVisible(), "name-shown");
        flag(flags, !e.hasGravity(), "no-gravity");
        flag(flags, e.isInvulnerable(), "invulnerable");
        flag(flags, e.isPersistent(), "persistent");
        flag(flags, e.isSilent(), "silent");
        flag(flags, !e.isVisibleByDefault(), "hidden-by-default");
        flag(flags, e.getFireTicks() > 0, "fire " + e.getFireTicks());
        flag(flags, e.getFreezeTicks() > 0, "freeze " + e.getFreezeTicks());
        flag(flags, e.getVelocity().lengthSquared() > 0, "velocity " + e.getVelocity());
        flag(flags, e.getVehicle() != null, "riding #" + (e.getVehicle() == null ? 0 : e.getVehicle().getEntityId()));
        flag(flags, !e.getScoreboardTags().isEmpty(), "tags " + e.getScoreboardTags());
        if (!flags.isEmpty()) {
            s.append(" [").append(String.join(", ", flags)).append(']');
        }
        if (e instanceof ItemFrame f) {
            s.append(" framed: ").append(describe(f.getItem()));
        } else if (e instanceof Item i) {
            s.append(" item: ").append(describe(i.getItemStack()));
        } else if (e instanceof ArmorStand a && a.getItem(EquipmentSlot.HAND).getType() != Material.AIR) {
            s.append(" holds: ").append(describe(a.getItem(EquipmentSlot.HAND)));
        } else if (e instanceof ItemDisplay d) {
            s.append(" shows: ").append(describe(d.getItemStack()));
        } else if (e instanceof Projectile pr && pr.getShooter() instanceof Entity shooter) {
            s.append(" shot by ").append(shooter);
            if (pr instanceof AbstractArrow arrow) {
                s.append(" damage ").append(arrow.getDamage());
            }
        }
        return s.toString();
    }

    private static void flag(List<String> flags, boolean on, String flag) {
        if (on) {
            flags.add(flag);
        }
    }
}
