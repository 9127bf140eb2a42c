/*
 * Paints a button as a filled pill whose colours come from the current theme according to its
 * Variante, with separate looks for the disabled, pressed and hovered states that its own mouse
 * listener tracks. The font is set only in onThemeChange, while colours are looked up again on
 * every paint, so a theme change shows on the next repaint. getPreferredSize adds padding around
 * the text and enforces a minimum size.
 */
package com.pelnonex.ui.components;

import com.pelnonex.theme.Theme;
import com.pelnonex.theme.ThemeListener;
import com.pelnonex.theme.ThemeManager;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * Bouton rectangle à coins arrondis (variante « pilule ») utilisé partout dans l'interface.
 * <p>
 * Les couleurs viennent du thème actif.
 * S'enregistre auprès du {@link ThemeManager} pour réagir aux changements de thème.
 */
public class PillButton extends JButton implements ThemeListener {

    /** Variantes visuelles disponibles. */
    public enum Variante { PRIMAIRE, SECONDAIRE, SUCCES, DANGER, FANTOME }

    private final Variante variante;
    private boolean survole = false;
    private boolean presse  = false;

    /**
     * @param texte    libellé du bouton
     * @param variante style du bouton
     */
    public PillButton(String texte, Variante variante) {
        super(texte);
        this.variante = variante;
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
        setCursor(new Cursor(Cursor.HAND_CURSOR));
        setHorizontalAlignment(SwingConstants.CENTER);

        addMouseListener(new MouseAdapter() {
            @Override public void mouseEntered(MouseEvent e) { survole = true;  repaint(); }
            // Leaving the button also clears the pressed flag, so dragging out while pressed does
            // not leave it drawn as pressed.
            @Override public void mouseExited(MouseEvent e)  { survole = false; presse = false; repaint(); }
            @Override public void mousePressed(MouseEvent e) { presse  = true;  repaint(); }
            @Override public void mouseReleased(MouseEvent e){ presse  = false; repaint(); }
        });

        ThemeManager.enregistrer(this);
    }

    @Override
    public void onThemeChange(Theme t) {
        setFont(t.policeBouton);
        repaint();
    }

    /** Retourne {fond, fondSurvol, couleur texte} selon la variante et le thème. */
    private Color[] couleurs() {
        // The theme is read on every paint rather than cached, so the colours always follow the
        // current theme; SUCCES and DANGER derive their hover shade with darker() instead of using
        // a theme colour.
        Theme t = ThemeManager.getThemeCourant();
        Color texte;
        Color base;
        Color hover;

        switch (variante) {
            case PRIMAIRE:
                base  = t.accentPrimaire;
                hover = t.accentPrimaireHover;
                texte = t.texteInverse;
                break;
            case SUCCES:
                base  = t.succes;
                hover = t.succes.darker();
                texte = t.texteInverse;
                break;
            case DANGER:
                base  = t.danger;
                hover = t.danger.darker();
                texte = t.texteInverse;
                break;
            case FANTOME:
                base  = t.surfaceSurelevee;
                hover = t.bordure;
                texte = t.textePrincipal;
                break;
            default: // SECONDAIRE
                base  = t.surfaceSurelevee;
                hover = t.bordure;
                texte = t.textePrincipal;
                break;
        }
        return new Color[]{ base, hover, texte };
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color[] c = couleurs();
        Color fond    = c[0];
        Color fondHov = c[1];
        Color texte   = c[2];

        // Disabled wins over pressed, and pressed over hovered; a pressed button is drawn one step
        // darker than its hover shade.
        if (!isEnabled()) {
            // Keeps 55% of the base colour: with base (200, 100, 0) and gray (128, 128, 128) the
            // result is (167, 112, 57).
            fond = mixer(fond, Color.GRAY, 0.55f);
        } else if (presse) {
            fond = fondHov.darker();
        } else if (survole) {
            fond = fondHov;
        }

        // Fond pilule
        int arc = getHeight();
        g2.setColor(fond);
        g2.fill(new RoundRectangle2D.Float(0, 0, getWidth() - 1, getHeight() - 1, arc, arc));

        // Texte centré
        g2.setColor(texte);
        g2.setFont(getFont());
        FontMetrics fm = g2.getFontMetrics();
        int tx = (getWidth() - fm.stringWidth(getText())) / 2;
        // Centres the line box vertically: at height 38, with a font height of 16 and an ascent of
        // 12, the baseline sits at 11 + 12 = 23.
        int ty = (getHeight() - fm.getHeight()) / 2 + fm.getAscent();
        g2.drawString(getText(), tx, ty);

        g2.dispose();
    }

    /** Mélange deux couleurs selon un ratio [0..1] de la première. */
    private static Color mixer(Color a, Color b, float ratio) {
        // Each channel is a weighted sum truncated toward zero; the result is opaque since no
        // alpha is passed.
        int r = (int)(a.getRed()   * ratio + b.getRed()   * (1 - ratio));
        int g = (int)(a.getGreen() * ratio + b.getGreen() * (1 - ratio));
        int bl = (int)(a.getBlue() * ratio + b.getBlue()  * (1 - ratio));
        return new Color(r, g, bl);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // Garantit une taille minimale confortable (90 x 38 px)
        return new Dimension(Math.max(d.width + 28, 90), Math.max(d.height + 10, 38));
    }
}
