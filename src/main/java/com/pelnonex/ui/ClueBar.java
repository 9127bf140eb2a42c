/*
 * Shows whose turn it is and a view toggle, above a central zone that a CardLayout switches
 * between a clue form, the active clue with remaining guesses and a pass button, and a waiting
 * message. User actions go out through the Ecouteur callbacks. The caller pushes game state back
 * in through actualiser, which picks the visible panel from the phase and from the role stored in
 * this bar. That role changes either through the confirmed toggle, which notifies the listener, or
 * through forcerRole, which does not.
 */
package com.pelnonex.ui;

import com.pelnonex.model.Clue;
import com.pelnonex.model.GamePhase;
import com.pelnonex.model.Role;
import com.pelnonex.model.Team;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;
import com.pelnonex.ui.components.PillButton;
import com.pelnonex.ui.components.RoundedPanel;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

/**
 * Barre d'indice : équipe dont c'est le tour, bascule de vue, et zone centrale
 * gérée par un {@link CardLayout} (formulaire d'indice, indice actif, attente).
 */
public class ClueBar extends RoundedPanel implements ThemeListener {

    /**
     * These keys link each central panel to the CardLayout, so every add and show call must use
     * the same strings.
     */
    private static final String CARTE_FORMULAIRE = "formulaire";
    private static final String CARTE_INDICE_ACTIF = "indiceActif";
    private static final String CARTE_ATTENTE = "attente";

    public interface Ecouteur {
        /** Appelé quand l'espion valide un indice (côté Espion). */
        void surIndiceDonne(String motIndice, int nombreCartesCible);

        void surPasserTour();

        void surChangementRole(Role nouveauRole);
    }

    /**
     * This stays null until setEcouteur is called. Every callback site checks it, so actions taken
     * before wiring do nothing.
     */
    private Ecouteur ecouteur;
    /**
     * The role starts as ENQUETEUR, which matches the initial button text, since the toggle label
     * always names the other view.
     */
    private Role roleCourant = Role.ENQUETEUR;

    private final JLabel etiquetteTour = new JLabel();
    private final PillButton boutonRole = new PillButton("Vue Espion", PillButton.Variante.SECONDAIRE);

    private final CardLayout cardLayout = new CardLayout();
    private final JPanel zoneCentrale = new JPanel(cardLayout);

    // panneau formulaire (espion, phase indice)
    private final JTextField champMot = new JTextField(14);
    /**
     * Defaults to 1, with a range of 0 to 9 in steps of 1. Clue treats a count of 0 as unlimited.
     */
    private final JSpinner champNombre = new JSpinner(new SpinnerNumberModel(1, 0, 9, 1));
    private final PillButton boutonValiderIndice = new PillButton("Donner l'indice", PillButton.Variante.PRIMAIRE);

    // panneau indice actif (cible + passer)
    private final JLabel etiquetteIndiceActif = new JLabel();
    private final JLabel etiquetteRestant = new JLabel();
    private final PillButton boutonPasser = new PillButton("Passer le tour", PillButton.Variante.FANTOME);

    // Équipe dont c'est le tour, reprise dans la confirmation de passage en vue Espion.
    private Team equipeCourante = Team.ROUGE;

    public ClueBar() {
        super(18, Style.SURFACE);
        setLayout(new BorderLayout(0, 12));
        setBorder(BorderFactory.createEmptyBorder(14, 18, 16, 18));

        etiquetteTour.setHorizontalAlignment(SwingConstants.LEFT);

        // Haut : nom de l'équipe à gauche, interrupteur de vue à droite.
        JPanel rangeeHaut = new JPanel(new BorderLayout());
        rangeeHaut.setOpaque(false);
        rangeeHaut.add(etiquetteTour, BorderLayout.WEST);
        JPanel droite = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
        droite.setOpaque(false);
        droite.add(boutonRole);
        rangeeHaut.add(droite, BorderLayout.EAST);
        add(rangeeHaut, BorderLayout.NORTH);

        // panneau formulaire
        JPanel formulaire = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 4));
        formulaire.setOpaque(false);
        JLabel labelMot = new JLabel("Indice :");
        JLabel labelNombre = new JLabel("Nombre :");
        champMot.setColumns(12);
        formulaire.add(labelMot);
        formulaire.add(champMot);
        formulaire.add(labelNombre);
        formulaire.add(champNombre);
        formulaire.add(boutonValiderIndice);

        // Pressing Enter in the text field and clicking the button both go through the same
        // validation.
        champMot.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validerFormulaire();
            }
        });
        boutonValiderIndice.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                validerFormulaire();
            }
        });

        // panneau indice actif
        JPanel indiceActif = new JPanel(new FlowLayout(FlowLayout.CENTER, 16, 0));
        indiceActif.setOpaque(false);
        indiceActif.add(etiquetteIndiceActif);
        indiceActif.add(etiquetteRestant);
        indiceActif.add(boutonPasser);
        boutonPasser.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (ecouteur != null) {
                    ecouteur.surPasserTour();
                }
            }
        });

        // panneau d'attente (vue enquêteur pendant la phase indice)
        JPanel attente = new JPanel(new FlowLayout(FlowLayout.CENTER));
        attente.setOpaque(false);
        JLabel labelAttente = new JLabel("En attente de l'indice de l'espion...");
        attente.add(labelAttente);

        // The zone is transparent so the rounded panel's background shows through. CardLayout
        // shows the first card added, the form, until actualiser picks a different one.
        zoneCentrale.setOpaque(false);
        zoneCentrale.add(formulaire, CARTE_FORMULAIRE);
        zoneCentrale.add(indiceActif, CARTE_INDICE_ACTIF);
        zoneCentrale.add(attente, CARTE_ATTENTE);
        add(zoneCentrale, BorderLayout.CENTER);

        boutonRole.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                basculerRole();
            }
        });

        // Registering immediately calls onThemeChange, so this is where the clue inputs first get
        // their theme colors and fonts, before any actualiser call.
        ThemeManager.enregistrer(this);
    }

    /**
     * A blank or whitespace-only word shows a warning and returns, leaving the field as it was.
     * Otherwise the trimmed word is sent and the field is cleared even when no listener is set.
     * For example, "  mer " with a count of 2 sends ("mer", 2).
     */
    private void validerFormulaire() {
        String mot = champMot.getText();
        // The spinner model was built from int values, so getValue returns an Integer here.
        int nombre = (Integer) champNombre.getValue();
        if (mot == null || mot.trim().isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    "Merci de saisir un mot indice.",
                    "Indice manquant",
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (ecouteur != null) {
            ecouteur.surIndiceDonne(mot.trim(), nombre);
        }
        champMot.setText("");
    }

    /**
     * Switching to ESPION requires a Yes in a dialog that names the current team; answering No or
     * closing the dialog leaves the role, the button text and the listener untouched. Switching
     * back to ENQUETEUR needs no confirmation.
     */
    private void basculerRole() {
        if (roleCourant == Role.ENQUETEUR) {
            // Confirmation avant d'afficher la vue Espion.
            int reponse = JOptionPane.showConfirmDialog(this,
                    "Seul l'espion de l'" + equipeCourante.getLibelleComplet().toLowerCase()
                            + " doit regarder l'ecran maintenant.\n\nContinuer vers la vue Espion ?",
                    "Passage en vue Espion",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
            if (reponse != JOptionPane.YES_OPTION) {
                return;
            }
            roleCourant = Role.ESPION;
        } else {
            roleCourant = Role.ENQUETEUR;
        }
        boutonRole.setText(roleCourant == Role.ESPION ? "Vue Enqueteur" : "Vue Espion");
        if (ecouteur != null) {
            ecouteur.surChangementRole(roleCourant);
        }
    }

    public Role getRoleCourant() {
        return roleCourant;
    }

    /** Force un rôle sans confirmation ni notification de l'écouteur. */
    public void forcerRole(Role role) {
        // The central zone does not change here; it only switches panels on the next actualiser
        // call.
        this.roleCourant = role;
        boutonRole.setText(role == Role.ESPION ? "Vue Enqueteur" : "Vue Espion");
    }

    public void setEcouteur(Ecouteur ecouteur) {
        this.ecouteur = ecouteur;
    }

    /**
     * Rafraîchit la barre.
     *
     * @param equipeCourante qui doit jouer (colore le libellé).
     * @param phase          phase du tour en cours.
     * @param indiceCourant  indice actif, ou {@code null} s'il n'y en a pas encore.
     * @param devinettesRestantes nombre de tentatives restantes pour l'équipe (négatif : illimité).
     */
    public void actualiser(Team equipeCourante, GamePhase phase, Clue indiceCourant,
                           int devinettesRestantes) {
        // Stored so the confirmation dialog in basculerRole names the team whose turn it currently
        // is.
        this.equipeCourante = equipeCourante;
        Theme t = ThemeManager.getThemeCourant();
        Color couleurEquipe = equipeCourante == Team.ROUGE ? t.rouge : t.bleu;

        etiquetteTour.setText("Au tour de : " + equipeCourante.getLibelleComplet().toUpperCase());
        etiquetteTour.setForeground(couleurEquipe);
        etiquetteTour.setFont(t.policeSousTitre);

        // In the TERMINEE phase, neither branch runs and the central zone is hidden, so neither
        // the form nor an active clue shows.
        zoneCentrale.setVisible(phase != GamePhase.TERMINEE);
        // While waiting for a clue, the ESPION role sees the form and any other role sees the
        // waiting message, so calling forcerRole or basculerRole in this phase has no visible
        // effect until the next actualiser call.
        if (phase == GamePhase.ATTENTE_INDICE) {
            if (roleCourant == Role.ESPION) {
                cardLayout.show(zoneCentrale, CARTE_FORMULAIRE);
            } else {
                cardLayout.show(zoneCentrale, CARTE_ATTENTE);
            }
        } else if (phase == GamePhase.DEVINETTE) {
            // A clue "mer" with a count of 0 shows as Indice : "mer"  (∞), and a count of 3 shows
            // (3). A null clue shows an empty word and (0).
            String texteNombre = (indiceCourant != null && indiceCourant.estIllimite())
                    ? "\u221e" // symbole infini
                    : String.valueOf(indiceCourant == null ? 0 : indiceCourant.getNombre());
            etiquetteIndiceActif.setText("Indice : \""
                    + (indiceCourant == null ? "" : indiceCourant.getMot()) + "\"  (" + texteNombre + ")");
            // A negative value means unlimited: 3 shows "Devinettes restantes : 3", -1 shows
            // "illimite", and 0 shows as 0.
            String texteRestant = (devinettesRestantes < 0) ? "illimite" : String.valueOf(devinettesRestantes);
            etiquetteRestant.setText("Devinettes restantes : " + texteRestant);
            cardLayout.show(zoneCentrale, CARTE_INDICE_ACTIF);
        }
        // The turn label is styled only above, not in appliquerCouleurs, so after a theme change
        // its font and color update only on the next actualiser call.
        appliquerCouleurs(t);
    }

    /**
     * Styles the two active-clue labels, the text field and the spinner from the given theme; both
     * actualiser and theme changes use it. The spinner gets only the font, not colors.
     */
    private void appliquerCouleurs(Theme t) {
        for (Component c : new Component[]{etiquetteIndiceActif, etiquetteRestant}) {
            c.setForeground(t.textePrincipal);
            c.setFont(t.policeCorps);
        }
        champMot.setFont(t.policeCorps);
        champMot.setBackground(t.surfaceSurelevee);
        champMot.setForeground(t.textePrincipal);
        champMot.setCaretColor(t.textePrincipal);
        champMot.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(t.bordure, 1, true),
                BorderFactory.createEmptyBorder(6, 10, 6, 10)));
        champNombre.setFont(t.policeCorps);
    }

    /**
     * Registering calls this once at construction, and ThemeManager.appliquer calls it after every
     * theme switch.
     */
    @Override
    public void onThemeChange(Theme t) {
        appliquerCouleurs(t);
        repaint();
    }
}
