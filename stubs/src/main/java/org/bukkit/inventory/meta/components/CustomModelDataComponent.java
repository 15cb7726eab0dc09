// Stand-in for the Bukkit API (org.bukkit.inventory.meta.components.CustomModelDataComponent), written for this project's tests and console; not Bukkit's code.
package org.bukkit.inventory.meta.components;

import java.util.List;

public interface CustomModelDataComponent {
    List<String> getStrings();

    void setStrings(List<String> strings);
}
