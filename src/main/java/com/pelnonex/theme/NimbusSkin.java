package com.pelnonex.theme;

import javax.swing.UIManager;

/**
 * Remappe les couleurs du Nimbus {@code LookAndFeel} (icônes, bordures, fonds
 * de composants intégrés) sur le {@link Theme} actif.
 */
public final class NimbusSkin {

    private NimbusSkin() {
    }

    /**
     * UIManager.put only changes defaults. Components whose UI is already installed keep their old
     * colours until they repaint with explicit colours or their UI is updated.
     */
    public static void appliquer(Theme t) {
        // Fond & surface classiques.
        UIManager.put("control", t.surface);

        // La skin Nimbus dérive la plupart de ses états focus/survol/sélection
        // d'une "base" assombrie/éclaircie. On choisit une base qui reste lisible.
        UIManager.put("nimbusBase", t.sombre ? t.surfaceSurelevee.darker() : t.bordure);
        UIManager.put("nimbusBlueGrey", t.surfaceSurelevee);
        UIManager.put("nimbusLightBackground", t.surface);

        UIManager.put("text", t.textePrincipal);
        UIManager.put("nimbusSelectionBackground", t.accentPrimaire);
        UIManager.put("nimbusSelectedText", t.texteInverse);
        UIManager.put("nimbusFocus", t.accentPrimaire);

        UIManager.put("nimbusBorder", t.bordure);
        UIManager.put("nimbusDisabledText", t.texteSecondaire);

        // Tooltips.
        UIManager.put("info", t.surfaceSurelevee);
        UIManager.put("infoText", t.textePrincipal);

        // Boîtes de dialogue (JOptionPane s'appuie sur ces clés).
        UIManager.put("OptionPane.background", t.surface);
        // Changes the default for every JPanel created afterwards, not only dialogs.
        UIManager.put("Panel.background", t.surface);
        UIManager.put("OptionPane.messageForeground", t.textePrincipal);

        // Infobulles.
        UIManager.put("ToolTip.background", t.surfaceSurelevee);
        UIManager.put("ToolTip.foreground", t.textePrincipal);
    }
}
