package com.pelnonex.theme;

import java.util.ArrayList;
import java.util.List;

/**
 * Maintient le {@link Theme} courant et notifie les {@link ThemeListener}
 * enregistrés à chaque basculement clair/sombre.
 */
public final class ThemeManager {

    private static Theme themeCourant = Theme.CLAIR;
    /**
     * Static and unsynchronised, so it is meant to be used from a single thread, the Swing event
     * thread. Listeners are held strongly until desenregistrer is called.
     */
    private static final List<ThemeListener> auditeurs = new ArrayList<>();

    private ThemeManager() {
    }

    public static Theme getThemeCourant() {
        return themeCourant;
    }

    public static boolean estSombre() {
        return themeCourant.sombre;
    }

    public static void enregistrer(ThemeListener auditeur) {
        // Registering the same listener twice adds it twice, and it is then notified twice.
        auditeurs.add(auditeur);
        // Notifies immediately so a new listener starts out in sync with the current theme. This
        // runs inside the caller, often a constructor.
        auditeur.onThemeChange(themeCourant);
    }

    public static void desenregistrer(ThemeListener auditeur) {
        auditeurs.remove(auditeur);
    }

    /** Bascule entre clair et sombre, applique la skin et prévient tout le monde. */
    public static void basculer() {
        // Only ever alternates between the two shared instances. A custom theme that was applied
        // is replaced by CLAIR or SOMBRE, depending on its flag.
        appliquer(themeCourant.sombre ? Theme.CLAIR : Theme.SOMBRE);
    }

    /** Applique un thème précis. */
    public static void appliquer(Theme nouveauTheme) {
        // The current theme is set before notifying, so listeners that call getThemeCourant() see
        // the new value.
        themeCourant = nouveauTheme;
        NimbusSkin.appliquer(nouveauTheme);
        // Copie pour éviter une ConcurrentModificationException si un auditeur se
        // désenregistre ou s'enregistre pendant sa notification.
        for (ThemeListener auditeur : new ArrayList<>(auditeurs)) {
            auditeur.onThemeChange(themeCourant);
        }
    }
}
