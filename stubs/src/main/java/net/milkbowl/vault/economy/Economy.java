// Stand-in for Vault's Economy API, used to build and run ExtendedRecipes here.
package net.milkbowl.vault.economy;

import org.bukkit.entity.OfflinePlayer;

/**
 * The money of players, provided by an economy plug-in through the services manager.
 */
public interface Economy {

    /**
     * Vault's withdrawPlayer below returns an EconomyResponse, not a boolean.
     */
    double getBalance(OfflinePlayer player);

    /**
     * Takes the amount from the player's balance; refused, and the balance left as it is, when it is too low.
     *
     * @return true when the amount was taken
     */
    boolean withdrawPlayer(OfflinePlayer player, double amount);
}
