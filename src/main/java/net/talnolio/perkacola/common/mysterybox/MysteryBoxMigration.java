package net.talnolio.perkacola.common.mysterybox;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.talnolio.perkacola.PerkACola;
import net.talnolio.perkacola.common.config.PerkAColaConfig;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;

/**
 * One-time conversion of the old config-string tier lists into per-tier JSON files under
 * config/perkacola.
 */
public class MysteryBoxMigration
{

	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final Path ROOT = FMLPaths.CONFIGDIR.get().resolve("perkacola");

	public static void migrateIfNeeded(ModConfig config)
	{
		try
		{
			// A failure here is only logged; the later writes then fail and are logged per tier.
			Files.createDirectories(ROOT);
		}
		catch (IOException e)
		{
			PerkACola.logInfo("MysteryBox", "Failed to create directory: " + ROOT);
		}

		// COMMON
		migrateTier("common.json", PerkAColaConfig.COMMON.mysterybox_commontier.get());

		// RARE
		migrateTier("rare.json", PerkAColaConfig.COMMON.mysterybox_raretier.get());

		// ULTRA
		migrateTier("ultra.json", PerkAColaConfig.COMMON.mysterybox_ultratier.get());

		// EPIC
		migrateTier("epic.json", PerkAColaConfig.COMMON.mysterybox_epictier.get());

		// LEGENDARY
		migrateTier("legendary.json", PerkAColaConfig.COMMON.mysterybox_legendarytier.get());
	}

	private static void migrateTier(String filename, List<? extends String> oldList)
	{
		Path file = ROOT.resolve(filename);
		// An existing file is never overwritten, so edits to the JSON survive and the config list
		// is only read on the first run.
		if (Files.exists(file))
			return; // Already migrated

		// An empty config list still writes a file holding an empty JSON array.
		List<BoxItemEntry> entries = new ArrayList<>();
		for (String s : oldList)
		{
			entries.add(convertOldString(s));
		}

		try
		{
			Files.writeString(file, GSON.toJson(entries));
			PerkACola.logInfo("MysteryBox", "Migrated tier \u2192 " + filename);
		}
		catch (IOException e)
		{
			PerkACola.logInfo("MysteryBox", "Failed to write: " + filename);
		}
	}

	private static BoxItemEntry convertOldString(String stringIn)
	{
		BoxItemEntry entry = new BoxItemEntry();

		String[] parts = stringIn.split("\\|");

		entry.primary = parseItem(parts[0]);
		if (parts.length > 1)
			entry.secondary = parseItem(parts[1]);

		return entry;
	}

	private static BoxItemEntry.ItemEntry parseItem(String stringIn)
	{
		BoxItemEntry.ItemEntry item = new BoxItemEntry.ItemEntry();

		String trimmed = stringIn.trim();
		String itemPart = trimmed;

		// The last '-' is used so hyphens inside the item part are kept. A non-numeric suffix
		// leaves the whole text as the item part.
		int countSeparator = trimmed.lastIndexOf('-');
		if (countSeparator > -1 && countSeparator < trimmed.length() - 1)
		{
			String countPart = trimmed.substring(countSeparator + 1);
			try
			{
				item.count = Integer.parseInt(countPart);
				itemPart = trimmed.substring(0, countSeparator);
			}
			catch (NumberFormatException e)
			{
				// no valid count, keep original
			}
		}

		// Example: "minecraft:bow[a,b;c,d]-3" gives item "minecraft:bow", nbt {a=b, c=d}, count 3.
		// Splitting each pair at the first comma lets values contain commas.
		int nbtStart = itemPart.indexOf('[');
		int nbtEnd = itemPart.lastIndexOf(']');

		if (nbtStart > -1 && nbtEnd > nbtStart)
		{
			item.item = itemPart.substring(0, nbtStart);

			String nbtData = itemPart.substring(nbtStart + 1, nbtEnd);
			for (String pair : nbtData.split(";"))
			{
				String[] keyValue = pair.split(",", 2);
				if (keyValue.length == 2)
				{
					item.nbt.put(keyValue[0], keyValue[1]);
				}
			}
		}
		else
		{
			item.item = itemPart;
		}

		return item;
	}
}
