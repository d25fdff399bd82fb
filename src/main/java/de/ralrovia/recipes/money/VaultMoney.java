/*
 * Wraps the Vault economy service behind a lazily created shared instance; each call looks up the
 * provider again, and when none is registered both operations return 0.
 */
package de.ralrovia.recipes.money;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;

public class VaultMoney {
	
	private static VaultMoney instance;
	
	private Economy getEconomy(){
		RegisteredServiceProvider<Economy> registration = Bukkit.getServicesManager().getRegistration(Economy.class);
		if(registration == null) return null;
		
		return registration.getProvider();
	}
	
	public double getMoney(Player player){
		Economy econ = getEconomy();
		if(econ == null) return 0;
		
		return econ.getBalance(player);
	}
	
	public double removeMoney(Player player, double toRemove){
		Economy econ = getEconomy();
		if(econ == null) return 0;
		
		econ.withdrawPlayer(player, toRemove);
		// Returns the balance read after withdrawing, not the amount removed; the withdrawal's own
		// response is ignored.
		return getMoney(player);
	}
	
	public static VaultMoney get(){
		if(instance == null) instance = new VaultMoney();
		
		return instance;
	}

}
