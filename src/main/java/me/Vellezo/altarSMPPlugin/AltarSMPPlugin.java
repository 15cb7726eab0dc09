/*
 * Sets the plugin up when the server enables it: it writes the default config, starts three timer
 * objects, registers the listeners, binds each chat command to its executor, and finally adds
 * three crafting recipes. All wiring happens once, inside onEnable, in that order. Two recipes
 * produce named clay balls told apart by custom model data, and the third produces a renamed heavy
 * core. onDisable does nothing.
 */
package me.Vellezo.altarSMPPlugin;

import me.Vellezo.altarSMPPlugin.Commands.BoneBladeCommand;
import me.Vellezo.altarSMPPlugin.Commands.RemoveAltar;
import me.Vellezo.altarSMPPlugin.CraftItems.IllusionCore;
import me.Vellezo.altarSMPPlugin.CraftItems.LimitAltarUse;
import me.Vellezo.altarSMPPlugin.CraftItems.NoMythicExplode;
import me.Vellezo.altarSMPPlugin.CraftItems.NoPlaceHandle;
import me.Vellezo.altarSMPPlugin.CraftItems.PlayerHead;
import me.Vellezo.altarSMPPlugin.CraftItems.VulkanHead;
import me.Vellezo.altarSMPPlugin.CraftItems.WardenHead;
import me.Vellezo.altarSMPPlugin.CraftItems.WardenHeart;
import me.Vellezo.altarSMPPlugin.CraftItems.WardenHeartCommand;
import me.Vellezo.altarSMPPlugin.CraftItems.WeaponHandle;
import me.Vellezo.altarSMPPlugin.IlusionWand.ElderGuardian;
import me.Vellezo.altarSMPPlugin.IlusionWand.EnderDragon;
import me.Vellezo.altarSMPPlugin.IlusionWand.EnderMan;
import me.Vellezo.altarSMPPlugin.IlusionWand.IllusionHealth;
import me.Vellezo.altarSMPPlugin.IlusionWand.IlusionCommand;
import me.Vellezo.altarSMPPlugin.IlusionWand.PlayerDeathWand;
import me.Vellezo.altarSMPPlugin.IlusionWand.WandDisguise;
import me.Vellezo.altarSMPPlugin.IlusionWand.Warden;
import me.Vellezo.altarSMPPlugin.IlusionWand.kill;
import me.Vellezo.altarSMPPlugin.Listeners.BoneCrouchRMB;
import me.Vellezo.altarSMPPlugin.Listeners.BoneRMB;
import me.Vellezo.altarSMPPlugin.Listeners.NoRename;
import me.Vellezo.altarSMPPlugin.Listeners.PlayerDeath;
import me.Vellezo.altarSMPPlugin.Listeners.PreventRename;
import me.Vellezo.altarSMPPlugin.altars.BloodAltarCommand;
import me.Vellezo.altarSMPPlugin.altars.BloodAltarInteract;
import me.Vellezo.altarSMPPlugin.altars.BoneAltarInteract;
import me.Vellezo.altarSMPPlugin.altars.FrostAltarCommand;
import me.Vellezo.altarSMPPlugin.altars.FrostAltarIntract;
import me.Vellezo.altarSMPPlugin.altars.IllusionAltarCommand;
import me.Vellezo.altarSMPPlugin.altars.IllusionAltarInteract;
import me.Vellezo.altarSMPPlugin.altars.NoBreakAltars;
import me.Vellezo.altarSMPPlugin.altars.VulkanAltarCommand;
import me.Vellezo.altarSMPPlugin.altars.VulkanAltarInteract;
import me.Vellezo.altarSMPPlugin.altars.boneAltarCommand;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodCHain;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodCommand;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodInfection;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodLevelCommand;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodSpeed2;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodTracker;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodTrail;
import me.Vellezo.altarSMPPlugin.bloodlust.BloodUpgrade;
import me.Vellezo.altarSMPPlugin.frostScthye.FrostCommand;
import me.Vellezo.altarSMPPlugin.frostScthye.Frostice;
import me.Vellezo.altarSMPPlugin.frostScthye.ScytheThrow;
import me.Vellezo.altarSMPPlugin.vulkan.VulcanCommand;
import me.Vellezo.altarSMPPlugin.vulkan.VulcanSpread;
import me.Vellezo.altarSMPPlugin.vulkan.VulcanWrath;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class AltarSMPPlugin extends JavaPlugin { // extends JavaPlugin makes this main class a Bukkit plugin

    @Override
    public void onEnable() { // Bukkit runs this function when the plugin is enabled.
        this.getConfig().options().copyDefaults();
        // saveDefaultConfig copies the config.yml packaged in the jar to the plugin's data folder
        // only when no file exists there yet, so a server's own edits survive restarts.
        this.saveDefaultConfig();

        // Run the plugin's timers
        BloodSpeed2 BS2Timer = new BloodSpeed2(this);
        // Each timer is built with the plugin and started once per enable.
        BS2Timer.start();

        BloodTracker BTrackTimer = new BloodTracker(this);
        BTrackTimer.start();

        IllusionHealth IllHealthTimer = new IllusionHealth(this);
        IllHealthTimer.start();

        // Weapon mechanics
        getServer().getPluginManager().registerEvents(new BloodInfection(this), this);
        // Each class is registered once with this plugin as owner; registering the same class
        // twice would make its handlers run twice for every event.
        getServer().getPluginManager().registerEvents(new BloodUpgrade(this), this);
        getServer().getPluginManager().registerEvents(new BloodTrail(this), this);
        getServer().getPluginManager().registerEvents(new BloodCHain(this), this);

        getServer().getPluginManager().registerEvents(new VulcanWrath(this), this);
        getServer().getPluginManager().registerEvents(new VulcanSpread(this), this);

        getServer().getPluginManager().registerEvents(new Frostice(this), this);
        getServer().getPluginManager().registerEvents(new ScytheThrow(this), this);

        // Crafting item listeners
        getServer().getPluginManager().registerEvents(new WardenHeart(), this);
        getServer().getPluginManager().registerEvents(new NoPlaceHandle(), this);

        // Altar interactions
        getServer().getPluginManager().registerEvents(new FrostAltarIntract(this), this);
        getServer().getPluginManager().registerEvents(new BloodAltarInteract(this), this);
        getServer().getPluginManager().registerEvents(new BoneAltarInteract(this), this);
        getServer().getPluginManager().registerEvents(new PlayerHead(), this);
        getServer().getPluginManager().registerEvents(new VulkanAltarInteract(this), this);

        getServer().getPluginManager().registerEvents(new NoRename(), this);
        getServer().getPluginManager().registerEvents(new LimitAltarUse(), this);
        getServer().getPluginManager().registerEvents(new NoBreakAltars(), this);

        // Ilusion wand
        getServer().getPluginManager().registerEvents(new kill(this), this);
        getServer().getPluginManager().registerEvents(new WandDisguise(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeathWand(this), this);
        getServer().getPluginManager().registerEvents(new Warden(this), this);

        getServer().getPluginManager().registerEvents(new IllusionAltarInteract(this), this);
        getServer().getPluginManager().registerEvents(new ElderGuardian(this), this);
        getServer().getPluginManager().registerEvents(new EnderMan(this), this);
        getServer().getPluginManager().registerEvents(new EnderDragon(this), this);
        getServer().getPluginManager().registerEvents(new NoMythicExplode(this), this);
        getServer().getPluginManager().registerEvents(new PlayerDeath(), this);
        // Beta only sends a chat notice when a player joins.
        getServer().getPluginManager().registerEvents(new Beta(), this);
        getServer().getPluginManager().registerEvents(new PreventRename(), this);
        // Bind each command to the class that executes it
        this.getCommand("Bloodlust").setExecutor(new BloodCommand());
        // Every name passed to getCommand must be declared in plugin.yml: for an undeclared name
        // Bukkit returns null, setExecutor then throws, and the rest of onEnable, including the
        // recipe setup, never runs.
        this.getCommand("bloodkills").setExecutor(new BloodLevelCommand(this));
        // The name is looked up as written, apostrophe included, so plugin.yml has to declare it
        // with the apostrophe too.
        this.getCommand("Vulcan'sCrossbow").setExecutor(new VulcanCommand());

        this.getCommand("FrostScythe").setExecutor(new FrostCommand());
        this.getCommand("FrostAltar").setExecutor(new FrostAltarCommand());

        this.getCommand("WeaponHandle").setExecutor(new WeaponHandle());
        this.getCommand("WardenHead").setExecutor(new WardenHead());
        this.getCommand("VulkanHead").setExecutor(new VulkanHead());
        this.getCommand("BloodAltar").setExecutor(new BloodAltarCommand());
        this.getCommand("BoneAltar").setExecutor(new boneAltarCommand());
        this.getCommand("VulkanAltar").setExecutor(new VulkanAltarCommand());
        this.getCommand("WardenHeart").setExecutor(new WardenHeartCommand());
        this.getCommand("RemoveNearbyAltars").setExecutor(new RemoveAltar());

        this.getCommand("WandOfIllusion").setExecutor(new IlusionCommand());
        this.getCommand("IllusionCore").setExecutor(new IllusionCore());

        this.getCommand("IllusionAltar").setExecutor(new IllusionAltarCommand());
        this.getCommand("BoneBlade").setExecutor(new BoneBladeCommand());
        getServer().getPluginManager().registerEvents(new BoneRMB(this), this);


        getServer().getPluginManager().registerEvents(new BoneCrouchRMB(this), this);


        // Register weapon handle recipe
        NamespacedKey key = new NamespacedKey(this, "handlerecipething");

        // The base material is a plain clay ball; the red name and the model number set below are
        // all that mark it as a weapon handle.
        ItemStack handle = new ItemStack(Material.CLAY_BALL);
        ItemMeta handleMeta = handle.getItemMeta();
        handleMeta.setDisplayName(ChatColor.RED + "Weapon Handle");
        // Model data 2 here versus 3 on the Vulkan Skull gives the two clay-ball items different
        // numbers that a resource pack can use to draw them differently.
        handleMeta.setCustomModelData(2);
        handle.setItemMeta(handleMeta);

        // The key built above identifies this recipe on the server; the other two recipes each use
        // their own key, so none of them replaces another.
        ShapelessRecipe recipe = new ShapelessRecipe(key, handle);

        // Shapeless recipe. It just has 3 places, and how they're arranged doesn't matter
        // Two netherite ingots and one nether star.
        recipe.addIngredient(Material.NETHERITE_INGOT);
        recipe.addIngredient(Material.NETHERITE_INGOT);
        recipe.addIngredient(Material.NETHER_STAR);

        getServer().addRecipe(recipe);

        // Called between the handle and core registrations; no recipe relies on another being
        // added first, so the order of the three additions does not change crafting.
        registerVulkanSkullRecipe();



        // register illusion core recipe
        NamespacedKey key2 = new NamespacedKey(this, "Corerecipething");

        // Create an item with a material to craft
        ItemStack IllusionCore = new ItemStack(Material.HEAVY_CORE);

        // The result is the same material as the centre ingredient: the crafted heavy core differs
        // from it only by its purple name and has no model data set.
        ItemMeta CoreMeta = IllusionCore.getItemMeta();
        CoreMeta.setDisplayName(ChatColor.DARK_PURPLE + "Illusion Core");
        IllusionCore.setItemMeta(CoreMeta);

        // Reading the shape, W fills the four corners, E the four edge middles and H the centre,
        // so one craft uses 4 emerald blocks, 4 ender eyes and 1 heavy core.
        ShapedRecipe recipe2 = new ShapedRecipe(key2, IllusionCore);

        // Each string represents 1 row in a 3x3 format as if it was the crafting table
        recipe2.shape(
                "WEW",
                "EHE",
                "WEW"
        );

        // Define what the symbols represent. E = Ender Eye, etc.
        recipe2.setIngredient('W', Material.EMERALD_BLOCK);
        recipe2.setIngredient('H', Material.HEAVY_CORE);
        recipe2.setIngredient('E', Material.ENDER_EYE);

        // Actually register the recipe. This will make the recipe now available ingame.
        getServer().addRecipe(recipe2);



    }

    /**
     * Left empty, so the timers, listeners, commands and recipes set up in onEnable get no
     * teardown here.
     */
    @Override
    public void onDisable() { // Bukkit runs this whenever it shuts down the plugin

    }

    /**
     * Builds the Vulkan Skull item and its shaped recipe, keyed under this plugin's namespace; it
     * is called once from onEnable.
     */
    private void registerVulkanSkullRecipe() {


        // A clay ball with a dark red name and model data 3, the same base material as the weapon
        // handle.
        ItemStack VulkanHead = new ItemStack(Material.CLAY_BALL);
        ItemMeta VulkanHeadMeta = VulkanHead.getItemMeta();
        VulkanHeadMeta.setDisplayName(ChatColor.DARK_RED + "Vulkan Skull");
        VulkanHeadMeta.setCustomModelData(3);
        VulkanHead.setItemMeta(VulkanHeadMeta);

        NamespacedKey key = new NamespacedKey(this, "Vulcan_Skull");

        // Reading the shape, the top and bottom rows take six nether wart blocks, and the middle
        // row takes quartz, netherite scrap and a gold block from left to right, so one craft uses
        // nine items.
        ShapedRecipe recipe = new ShapedRecipe(key, VulkanHead);

        // Each string represents 1 row in a 3x3 format as if it was the crafting table
        recipe.shape(
                "WWW",
                "QSG",
                "WWW"
        );

        recipe.setIngredient('W', Material.NETHER_WART_BLOCK);
        recipe.setIngredient('Q', Material.QUARTZ);
        recipe.setIngredient('S', Material.NETHERITE_SCRAP);
        recipe.setIngredient('G', Material.GOLD_BLOCK);

        getServer().addRecipe(recipe);




    }
}
