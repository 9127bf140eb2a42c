/*
 * Builds the start screen: a centred column holding the title, a read-only rules card, three
 * buttons that pick the opening team, and a theme switch. Each button resolves to a Team and
 * passes it through demarrer to the single Ecouteur set with setEcouteur, so the owner must set
 * that listener before clicks have any effect. Colours and fonts are applied only in
 * onThemeChange, and the panel is handed to ThemeManager as the constructor's last step.
 */
package com.pelnonex.ui;

import com.pelnonex.model.Team;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;
import com.pelnonex.ui.components.PillButton;
import com.pelnonex.ui.components.RoundedPanel;
import com.pelnonex.ui.components.ThemeToggleSwitch;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.util.Random;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

/**
 * Écran de départ — présente le jeu et permet de choisir qui commence.
 */
public class StartPanel extends JPanel implements ThemeListener {

    /**
     * Callback through which the start screen hands over the chosen opening team; the screen
     * itself starts nothing.
     */
    public interface Ecouteur {
        /**
         * @param equipeQuiCommence équipe qui ouvre la partie
         */
        void surDemarrage(Team equipeQuiCommence);
    }

    private final JLabel titre           = new JLabel("CODENAMES", SwingConstants.CENTER);
    private final JLabel sousTitre       = new JLabel("Le jeu d'association d'idees devenu un classique instantane", SwingConstants.CENTER);
    private final JLabel etiquetteChoix  = new JLabel("Qui commence ?", SwingConstants.CENTER);
    private final JTextArea regles       = new JTextArea();
    private final RoundedPanel carteRegles = new RoundedPanel(20, RoundedPanel.Style.SURFACE);

    private Ecouteur ecouteur;

    public StartPanel() {
        // A GridBagLayout with one unconstrained child keeps the column at its preferred size,
        // centred both ways, however large the window is.
        setLayout(new GridBagLayout());
        setOpaque(false);

        // Conteneur central vertical
        JPanel colonne = new JPanel();
        colonne.setOpaque(false);
        colonne.setLayout(new BoxLayout(colonne, BoxLayout.Y_AXIS));
        colonne.setMaximumSize(new Dimension(620, 620));

        // --- Titre ---
        titre.setAlignmentX(CENTER_ALIGNMENT);
        // BoxLayout aligns children by their alignmentX, so every child of the column is set to
        // centre; otherwise a child would hug the left edge.
        sousTitre.setAlignmentX(CENTER_ALIGNMENT);
        etiquetteChoix.setAlignmentX(CENTER_ALIGNMENT);

        colonne.add(Box.createVerticalStrut(10));
        colonne.add(titre);
        colonne.add(Box.createVerticalStrut(6));
        colonne.add(sousTitre);
        colonne.add(Box.createVerticalStrut(26));

        // --- Carte des règles ---
        carteRegles.setLayout(new BorderLayout());
        carteRegles.setBorder(BorderFactory.createEmptyBorder(18, 22, 18, 22));
        carteRegles.setAlignmentX(CENTER_ALIGNMENT);
        // In a vertical BoxLayout a child stretches toward its maximum width, so this cap keeps
        // the rules card at most 600 px wide and 220 px tall.
        carteRegles.setMaximumSize(new Dimension(600, 220));

        regles.setEditable(false);
        regles.setOpaque(false);
        regles.setFocusable(false);
        regles.setBorder(BorderFactory.createEmptyBorder());
        // Wrapping by word lets the long rules string flow to the card's width instead of forming
        // one line that widens the whole column.
        regles.setLineWrap(true);
        regles.setWrapStyleWord(true);
        regles.setText("Deux equipes, Rouge et Bleue, s'affrontent. Un espion par equipe connait la couleur secrete de chaque mot du plateau. A tour de role, chaque espion donne un indice compose d'un seul mot et d'un nombre : ce nombre indique combien de mots du plateau se rapportent a l'indice. Les enqueteurs de son equipe tentent alors de deviner les bons mots. Attention au mot assassin : le devoiler fait perdre la partie sur-le-champ. La premiere equipe a trouver tous ses mots gagne.");
        carteRegles.add(regles, BorderLayout.CENTER);
        colonne.add(carteRegles);
        colonne.add(Box.createVerticalStrut(28));

        // --- Choix du premier joueur ---
        colonne.add(etiquetteChoix);
        colonne.add(Box.createVerticalStrut(12));

        // One row of three equal cells with 14 px gaps; the add order below places red on the
        // left, random in the centre and blue on the right.
        JPanel choix = new JPanel(new GridLayout(1, 3, 14, 0));
        choix.setOpaque(false);
        choix.setAlignmentX(CENTER_ALIGNMENT);
        choix.setMaximumSize(new Dimension(560, 60));

        PillButton boutonRouge    = new PillButton("Rouge commence",  PillButton.Variante.DANGER);
        PillButton boutonAleatoire = new PillButton("Aleatoire",      PillButton.Variante.SECONDAIRE);
        PillButton boutonBleu     = new PillButton("Bleu commence",   PillButton.Variante.PRIMAIRE);

        boutonRouge.addActionListener(e -> demarrer(Team.ROUGE));
        boutonBleu.addActionListener(e -> demarrer(Team.BLEU));
        boutonAleatoire.addActionListener(e -> {
            // A fresh Random is made per click; true maps to ROUGE and false to BLEU, so each team
            // opens about half the time.
            Team aleatoire = new Random().nextBoolean() ? Team.ROUGE : Team.BLEU;
            demarrer(aleatoire);
        });

        choix.add(boutonRouge);
        choix.add(boutonAleatoire);
        choix.add(boutonBleu);
        colonne.add(choix);
        colonne.add(Box.createVerticalStrut(26));

        // --- Interrupteur de thème ---
        JPanel ligneTheme = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 0));
        ligneTheme.setOpaque(false);
        ligneTheme.setAlignmentX(CENTER_ALIGNMENT);
        JLabel labelTheme = new JLabel("Theme sombre");
        ligneTheme.add(labelTheme);
        ligneTheme.add(new ThemeToggleSwitch());
        colonne.add(ligneTheme);

        add(colonne);
        // Registration comes last, once every field and child exists, since onThemeChange touches
        // the labels and the rules area.
        ThemeManager.enregistrer(this);
    }

    private void demarrer(Team equipe) {
        // With no listener set, a click does nothing and raises no error.
        if (ecouteur != null) ecouteur.surDemarrage(equipe);
    }

    public void setEcouteur(Ecouteur ecouteur) {
        // Replaces any earlier listener; only one receives the choice.
        this.ecouteur = ecouteur;
    }

    @Override
    public void onThemeChange(Theme t) {
        setBackground(t.fondFenetre);
        titre.setForeground(t.textePrincipal);
        // The size is derived from the theme's title font at 42 pt bold, so switching fonts in the
        // theme keeps this size.
        titre.setFont(t.policeTitre.deriveFont(Font.BOLD, 42f));
        sousTitre.setForeground(t.texteSecondaire);
        sousTitre.setFont(t.policeCorps.deriveFont(15f));

        etiquetteChoix.setForeground(t.textePrincipal);
        etiquetteChoix.setFont(t.policeSousTitre);

        regles.setForeground(t.texteSecondaire);
        regles.setFont(t.policeCorps.deriveFont(14f));
        regles.setBackground(t.surface);

        repaint();
    }
}
