/*
 * Shows the board as a 5x5 grid of card buttons and turns each click into a listener call carrying
 * that card's index, leaving the game rules to the listener. actualiser copies each board card
 * into the matching button, along with two flags derived from the role and the phase. The panel
 * registers with ThemeManager, and a theme change only triggers a repaint.
 */
package com.pelnonex.ui;

import com.pelnonex.model.Board;
import com.pelnonex.model.GamePhase;
import com.pelnonex.model.Role;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;
import com.pelnonex.ui.components.CardButton;
import com.pelnonex.ui.components.RoundedPanel;

import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;

/**
 * Grille de {@value com.pelnonex.model.Board#TAILLE}x{@value com.pelnonex.model.Board#TAILLE}
 * de {@link CardButton} ; chaque bouton transmet son index à l'écouteur de sélection.
 */
public class BoardPanel extends RoundedPanel implements ThemeListener {

    public interface SelectionEcouteur {
        /** Appelé quand le joueur clique une case (index 0-24). */
        void surSelectionCarte(int index);
    }

    /**
     * Button i shows board card i, in the same row-major order that Board.getCarte(ligne, colonne)
     * computes and that GridLayout fills row by row, so the grid and the model stay aligned.
     */
    private final CardButton[] cases = new CardButton[Board.NOMBRE_CARTES];
    private SelectionEcouteur ecouteur;

    public BoardPanel() {
        super(20, Style.SURFACE);
        setLayout(new GridLayout(Board.TAILLE, Board.TAILLE, 10, 10));
        setBorder(BorderFactory.createEmptyBorder(16, 16, 16, 16));

        for (int i = 0; i < cases.length; i++) {
            // The index is copied into a final local so each anonymous listener keeps its own
            // value. Clicks made before setEcouteur is called are dropped by the null check below.
            final int index = i;
            CardButton bouton = new CardButton();
            bouton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (ecouteur != null) {
                        ecouteur.surSelectionCarte(index);
                    }
                }
            });
            cases[i] = bouton;
            add(bouton);
        }

        ThemeManager.enregistrer(this);
    }

    public void setEcouteur(SelectionEcouteur ecouteur) {
        this.ecouteur = ecouteur;
    }

    /**
     * Met à jour les 25 boutons depuis le modèle. L'interaction n'est autorisée
     * qu'en vue enquêteur et en phase {@link GamePhase#DEVINETTE}.
     */
    public void actualiser(Board plateau, Role roleCourant, GamePhase phase) {
        // Clicks are enabled only in the DEVINETTE phase with the ENQUETEUR role, while vueEspion
        // depends on the role alone. For example, ESPION during DEVINETTE gives vueEspion true and
        // interaction false. Board always holds 25 cards, so getCarte(i) stays in range.
        boolean interactionAutorisee = phase == GamePhase.DEVINETTE && roleCourant == Role.ENQUETEUR;
        boolean vueEspion = roleCourant == Role.ESPION;

        for (int i = 0; i < cases.length; i++) {
            cases[i].actualiser(plateau.getCarte(i), vueEspion, interactionAutorisee);
        }
    }

    @Override
    public void onThemeChange(Theme t) {
        repaint();
    }

    public static void avertir(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Codenames", JOptionPane.WARNING_MESSAGE);
    }
}
