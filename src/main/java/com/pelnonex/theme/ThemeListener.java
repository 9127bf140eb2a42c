package com.pelnonex.theme;

/** Notifié lors d'un changement de thème pour que les composants repeignent. */
public interface ThemeListener {

    /**
     * Also called once, synchronously, during registration with the current theme, so
     * implementations must work on a partly built component.
     */
    void onThemeChange(Theme themeActuel);
}
