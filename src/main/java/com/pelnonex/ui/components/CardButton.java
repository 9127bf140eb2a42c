/*
 * Draws one board card as a custom-painted button whose look depends on three inputs that
 * actualiser sets together: the Card, whether the spy view is on, and whether clicks are allowed.
 * The button is enabled, and shows hover feedback, only while these allow a click on an unrevealed
 * card. paintComponent takes fill, text and border colours from the current theme, using the
 * card's secret team when the card is revealed or in spy view, and the plain card face otherwise.
 * It then fits the word by shrinking the font and splitting it at most once.
 */
package com.pelnonex.ui.components;

import com.pelnonex.model.Card;
import com.pelnonex.model.Team;
import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

/**
 * Bouton représentant une carte du plateau.
 * <ul>
 *   <li>Réduction automatique de la police pour les mots longs.</li>
 *   <li>Curseur main et surbrillance lors du survol d'une carte cliquable.</li>
 * </ul>
 */
public class CardButton extends JButton implements ThemeListener {

    /**
     * Null until actualiser is first called; while it is null, nothing is painted and the card
     * cannot be clicked.
     */
    private Card carte;
    private boolean vueEspion;
    private boolean interactionAutorisee;

    private boolean survole = false;

    public CardButton() {
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setPreferredSize(new Dimension(150, 95));

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                // Hover is switched on only for a clickable card, while mouseExited always clears
                // it, so a card that is not clickable never lights up.
                if (peutEtreCliquee()) {
                    survole = true;
                    setCursor(new Cursor(Cursor.HAND_CURSOR));
                    repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                survole = false;
                setCursor(Cursor.getDefaultCursor());
                repaint();
            }
        });

        ThemeManager.enregistrer(this);
    }

    private boolean peutEtreCliquee() {
        return interactionAutorisee && carte != null && !carte.isRevelee();
    }

    /**
     * Configure le bouton pour la carte associée.
     */
    public void actualiser(Card carte, boolean vueEspion, boolean interactionAutorisee) {
        this.carte = carte;
        this.vueEspion = vueEspion;
        this.interactionAutorisee = interactionAutorisee;
        // The enabled state comes from the same test used for hover, so a revealed card or a turn
        // without interaction disables the button, and any leftover hover is dropped at once.
        setEnabled(peutEtreCliquee());
        if (!isEnabled()) survole = false;
        repaint();
    }

    @Override
    public void onThemeChange(Theme t) {
        repaint();
    }

    /**
     * Retourne {fond, texte} correspondant à l'équipe et à l'état de la carte.
     */
    private Color[] couleursEquipe(Theme t, Team equipe, boolean revelee) {
        switch (equipe) {
            case ROUGE:
                return revelee
                    ? new Color[]{ t.rouge,        t.texteInverse }
                    : new Color[]{ t.rougeClair,   t.carteTexte   };
            case BLEU:
                return revelee
                    ? new Color[]{ t.bleu,         t.texteInverse }
                    : new Color[]{ t.bleuClair,    t.carteTexte   };
            case ASSASSIN:
                return revelee
                    ? new Color[]{ t.assassin,      t.assassinTexte }
                    : new Color[]{ t.assassin,      t.assassinTexte };
            default: // NEUTRE
                return revelee
                    ? new Color[]{ t.neutre,        t.carteTexte    }
                    : new Color[]{ t.neutreClair,   t.carteTexte    };
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Nothing is drawn before a card is assigned; super.paintComponent is never called, so
        // JButton's own label and fill never appear.
        if (carte == null) return;

        Theme t = ThemeManager.getThemeCourant();
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        boolean revelee = carte.isRevelee();
        // Colours are shown when the card is revealed to everyone or when the spy view is on;
        // otherwise only the plain face is drawn, lighter while hovered.
        boolean montrerCouleur = revelee || vueEspion;

        Color fond;
        Color texte;
        Color bordure;

        if (montrerCouleur) {
            Color[] c = couleursEquipe(t, carte.getEquipeSecrete(), revelee);
            fond    = c[0];
            texte   = c[1];
            bordure = revelee ? fond.darker() : fond.darker();
        } else {
            fond    = survole ? t.carteFaceHover : t.carteFace;
            texte   = t.carteTexte;
            bordure = t.carteBordure;
        }

        int w = getWidth();
        int h = getHeight();
        int arc = 16;

        // Fond de carte
        g2.setColor(fond);
        // The shapes are inset by one pixel and shrunk by three so the stroke is not cut off at
        // the right and bottom edges.
        g2.fill(new RoundRectangle2D.Float(1, 1, w - 3f, h - 3f, arc, arc));

        // Bordure
        float epaisseurBordure = (vueEspion && !revelee) ? 3f : 1.4f;
        g2.setStroke(new BasicStroke(epaisseurBordure));
        g2.setColor(bordure);
        g2.draw(new RoundRectangle2D.Float(1, 1, w - 3f, h - 3f, arc, arc));

        // Indicateur interne discret (vue espion seulement, carte non révélée)
        if (vueEspion && !revelee) {
            // A translucent white band covers the top third of the card, fainter on the assassin;
            // at the default 95 px height it is (95 - 6) / 3, about 29.7 px tall.
            g2.setColor(new Color(255, 255, 255, carte.getEquipeSecrete() == Team.ASSASSIN ? 40 : 60));
            g2.fill(new RoundRectangle2D.Float(3, 3, w - 7f, (h - 6f) / 3f, arc / 2f, arc / 2f));
        }

        // Préfixe tête de mort pour l'assassin (carte révélée ou vue espion)
        String etiquette = carte.getMot();
        // The prefix appears only when colours are shown, so guessers cannot spot the assassin by
        // its label.
        if (carte.getEquipeSecrete() == Team.ASSASSIN && (revelee || vueEspion)) {
            etiquette = "\u2620 " + etiquette;
        }

        // Texte adaptatif — réduction automatique pour les mots longs
        dessinerTexteAdapte(g2, etiquette, texte, w, h, revelee);

        g2.dispose();
    }

    /**
     * Dessine le texte en réduisant automatiquement la police si le mot est trop long
     * ou le répartit sur plusieurs lignes si nécessaire.
     */
    private void dessinerTexteAdapte(Graphics2D g2, String mot, Color couleurTexte,
                                     int w, int h, boolean revelee) {
        Theme t = ThemeManager.getThemeCourant();
        int tailleMax = revelee ? 16 : 16;
        int tailleMin = 10;
        int paddingHorizontal = 14;

        // Tente une taille, réduit si trop long
        for (int taille = tailleMax; taille >= tailleMin; taille--) {
            Font police = t.policeCarte.deriveFont(Font.BOLD, taille);
            FontMetrics fm = g2.getFontMetrics(police);

            List<String> lignes = decouperEnLignes(mot, fm, w - paddingHorizontal * 2);
            int hauteurTotale = lignes.size() * fm.getHeight();
            if (hauteurTotale <= h - 14 || taille == tailleMin) {
                g2.setFont(police);
                fm = g2.getFontMetrics();
                // Centres the block vertically: at h = 95 with two lines of height 19, y starts at
                // (95 - 38) / 2 + ascent, that is 28 + ascent.
                int y = (h - hauteurTotale) / 2 + fm.getAscent();
                g2.setColor(couleurTexte);
                for (String ligne : lignes) {
                    int x = (w - fm.stringWidth(ligne)) / 2;
                    g2.drawString(ligne, x, y);
                    y += fm.getHeight();
                }
                return;
            }
        }
    }

    /** Découpe le mot en lignes (césure sur le dernier tiret ou espace si nécessaire). */
    private List<String> decouperEnLignes(String mot, FontMetrics fm, int largeurMax) {
        List<String> resultat = new ArrayList<String>();
        // A label that fits the width stays on one line; otherwise it is split at most once.
        if (fm.stringWidth(mot) <= largeurMax) {
            resultat.add(mot);
            return resultat;
        }
        // Cherche point de coupure (tiret ou espace)
        int pointCoupure = -1;
        for (int i = 0; i < mot.length(); i++) {
            char c = mot.charAt(i);
            if (c == '-' || c == ' ') {
                // The loop keeps overwriting, so the last hyphen or space wins: in ARC-EN-CIEL
                // that is index 6.
                pointCoupure = i;
            }
        }
        if (pointCoupure > 0) {
            // The separator stays at the end of the first line, giving ARC-EN- and CIEL. A
            // separator at index 0 is ignored, one at the very end leaves a single line, and an
            // assassin label with no later separator splits just after its prefix, leaving the
            // symbol alone on the first line.
            String premiere = mot.substring(0, pointCoupure + 1);
            String seconde  = mot.substring(pointCoupure + 1);
            resultat.add(premiere);
            if (!seconde.isEmpty()) resultat.add(seconde);
        } else {
            resultat.add(mot);
        }
        return resultat;
    }
}
