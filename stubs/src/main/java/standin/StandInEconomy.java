// Stand-in for an economy plug-in behind Vault, part of the stand-in Bukkit server that runs ExtendedRecipes here.
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.entity.OfflinePlayer;

/**
 * Balances kept in memory, one a player name.
 */
public class StandInEconomy implements Economy {

    private final Map<String, Double> balances = new HashMap<>();

    public void setBalance(OfflinePlayer player, double amount) {
        balances.put(player.getName(), amount);
    }

    @Override
    public double getBalance(OfflinePlayer player) {
        return balances.getOrDefault(player.getName(), 0.0);
    }

    @Override
    public boolean withdrawPlayer(OfflinePlayer player, double amount) {
        double balance = getBalance(player);
        if (amount > balance) {
            return false;
        }
        balances.put(player.getName(), balance - amount);
        return true;
    }
}
