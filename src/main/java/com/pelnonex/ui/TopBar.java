/*
 * Builds the header strip: a two-line title block on the left and, on the right, Menu, Nouvelle
 * partie and a theme switch. The two buttons are public fields and get no listener here, so the
 * owner wires their actions. Fonts, colours and the bottom rule are set only in onThemeChange.
 */
package com.pelnonex.ui;

import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;
import com.pelnonex.ui.components.PillButton;
import com.pelnonex.ui.components.RoundedPanel;
import com.pelnonex.ui.components.ThemeToggleSwitch;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Barre supérieure — titre + actions globales (menu, nouvelle partie, thème).
 */
public class TopBar extends RoundedPanel implements ThemeListener {

    private final JLabel titre      = new JLabel("CODENAMES");
    private final JLabel sousTitre  = new JLabel("Jeu d'association d'idees");
    public final  PillButton boutonNouvellePartie = new PillButton("Nouvelle partie", PillButton.Variante.SECONDAIRE);
    public final  PillButton boutonMenu           = new PillButton("Menu",           PillButton.Variante.FANTOME);

    public TopBar() {
        super(0, Style.ENTETE);
        setLayout(new BorderLayout());
        // Padding only; onThemeChange later swaps this for a compound border that keeps the same
        // 14/22 insets.
        setBorder(BorderFactory.createEmptyBorder(14, 22, 14, 22));

        // --- Bloc titre à gauche ---
        JPanel blocTitre = new JPanel();
        blocTitre.setOpaque(false);
        blocTitre.setLayout(new BoxLayout(blocTitre, BoxLayout.Y_AXIS));
        titre.setAlignmentX(LEFT_ALIGNMENT);
        sousTitre.setAlignmentX(LEFT_ALIGNMENT);
        blocTitre.add(titre);
        blocTitre.add(sousTitre);
        add(blocTitre, BorderLayout.WEST);

        // --- Boutons à droite ---
        JPanel droite = new JPanel(new FlowLayout(FlowLayout.RIGHT, 12, 0));
        droite.setOpaque(false);
        droite.add(boutonMenu);
        droite.add(boutonNouvellePartie);
        droite.add(new ThemeToggleSwitch());

        add(droite, BorderLayout.EAST);

        ThemeManager.enregistrer(this);
    }

    @Override
    public void onThemeChange(Theme t) {
        // Each theme change also rebuilds the border below: a 1 px bottom line in t.bordure around
        // the same 14/22 padding as the constructor, so the bar's height does not change when a
        // theme is applied.
        titre.setForeground(t.textePrincipal);
        titre.setFont(t.policeTitre.deriveFont(Font.BOLD, 24f));
        sousTitre.setForeground(t.texteSecondaire);
        sousTitre.setFont(t.policeCorps);
        // bordure inférieure
        setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createMatteBorder(0, 0, 1, 0, t.bordure),
            BorderFactory.createEmptyBorder(14, 22, 14, 22)
        ));
        repaint();
    }
}
