package com.pelnonex.ui;

import com.pelnonex.game.GameEngine;
import com.pelnonex.game.GameListener;
import com.pelnonex.game.GuessOutcome;
import com.pelnonex.model.Role;
import com.pelnonex.model.Team;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;

import java.awt.BorderLayout;
import java.awt.CardLayout;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

/**
 * Fenêtre principale : l'écran de départ, puis l'écran de jeu (barre du haut,
 * plateau, barre d'indice) relié au {@link GameEngine}.
 */
public class MainFrame extends JFrame implements GameListener, ThemeListener {

    private static final String ECRAN_DEPART = "depart";
    private static final String ECRAN_JEU = "jeu";

    private final CardLayout ecrans = new CardLayout();
    private final JPanel contenu = new JPanel(ecrans);
    private final StartPanel ecranDepart = new StartPanel();
    private final TopBar barreHaut = new TopBar();
    private final BoardPanel plateau = new BoardPanel();
    private final ClueBar barreIndice = new ClueBar();

    /** Créé au premier choix de l'écran de départ. */
    private GameEngine moteur;
    /** Équipe choisie en dernier, reprise par "Nouvelle partie". */
    private Team equipeChoisie;

    public MainFrame() {
        super("Jeu d'association d'idees");
        setDefaultCloseOperation(EXIT_ON_CLOSE);

        JPanel centre = new JPanel(new BorderLayout(0, 14));
        centre.setOpaque(false);
        centre.setBorder(BorderFactory.createEmptyBorder(18, 22, 18, 22));
        centre.add(plateau, BorderLayout.CENTER);
        centre.add(barreIndice, BorderLayout.SOUTH);

        JPanel ecranJeu = new JPanel(new BorderLayout());
        ecranJeu.setOpaque(false);
        ecranJeu.add(barreHaut, BorderLayout.NORTH);
        ecranJeu.add(centre, BorderLayout.CENTER);

        contenu.add(ecranDepart, ECRAN_DEPART);
        contenu.add(ecranJeu, ECRAN_JEU);
        setContentPane(contenu);

        ecranDepart.setEcouteur(this::demarrerPartie);
        barreHaut.boutonNouvellePartie.addActionListener(e -> demarrerPartie(equipeChoisie));
        barreHaut.boutonMenu.addActionListener(e -> ecrans.show(contenu, ECRAN_DEPART));

        plateau.setEcouteur(index -> jouer(() -> {
            GuessOutcome resultat = moteur.deviner(index);
            if (resultat.isPartieTerminee()) {
                BoardPanel.avertir(this, resultat.getEquipeGagnante().getLibelleComplet()
                        + " gagne ! " + resultat.getMessage());
            }
        }));
        barreIndice.setEcouteur(new ClueBar.Ecouteur() {
            @Override
            public void surIndiceDonne(String motIndice, int nombreCartesCible) {
                // Une fois l'indice donne, seuls les enqueteurs regardent l'ecran.
                if (jouer(() -> moteur.proposerIndice(motIndice, nombreCartesCible))) {
                    barreIndice.forcerRole(Role.ENQUETEUR);
                    onEtatChange();
                }
            }

            @Override
            public void surPasserTour() {
                jouer(() -> moteur.passerTour());
            }

            @Override
            public void surChangementRole(Role nouveauRole) {
                onEtatChange();
            }
        });

        ThemeManager.enregistrer(this);
        pack();
        setLocationRelativeTo(null);
    }

    /** Lance une partie dont l'équipe donnée ouvre le jeu, en vue enquêteur. */
    private void demarrerPartie(Team equipe) {
        equipeChoisie = equipe;
        barreIndice.forcerRole(Role.ENQUETEUR);
        if (moteur == null) {
            moteur = new GameEngine(equipe);
            moteur.ajouterAuditeur(this);
            onEtatChange();
        } else {
            moteur.demarrerNouvellePartie(equipe);
        }
        ecrans.show(contenu, ECRAN_JEU);
    }

    /** Exécute une action du moteur ; un refus des règles est montré au joueur. */
    private boolean jouer(Runnable action) {
        try {
            action.run();
            return true;
        } catch (IllegalArgumentException | IllegalStateException e) {
            BoardPanel.avertir(this, e.getMessage());
            return false;
        }
    }

    @Override
    public void onEtatChange() {
        plateau.actualiser(moteur.getPlateau(), barreIndice.getRoleCourant(), moteur.getPhase());
        barreIndice.actualiser(moteur.getEquipeCourante(), moteur.getPhase(),
                moteur.getIndiceCourant(), moteur.getDevinettesRestantes());
    }

    @Override
    public void onThemeChange(Theme t) {
        // L'ecran de depart n'est pas opaque : c'est ce fond qui lui donne le theme.
        contenu.setBackground(t.fondFenetre);
        // Nimbus ne derive ses couleurs de celles remappees par NimbusSkin qu'a son installation :
        // il est reinstalle, puis l'UI des composants deja construits est remise a jour.
        installerNimbus();
        SwingUtilities.updateComponentTreeUI(this);
    }

    private static void installerNimbus() {
        try {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
        } catch (UnsupportedLookAndFeelException e) {
            // Sans Nimbus, l'apparence par defaut reste en place.
        }
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            installerNimbus();
            // NimbusSkin remappe les couleurs de Nimbus avant la creation des ecrans.
            ThemeManager.appliquer(ThemeManager.getThemeCourant());
            new MainFrame().setVisible(true);
        });
    }
}
