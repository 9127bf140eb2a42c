/*
 * Holds a fixed set of colors and fonts in public final fields and offers exactly two instances, a
 * light one and a dark one, because the constructor is private. Other classes read the fields
 * directly. NimbusSkin copies several of them into UIManager keys. ThemeManager switches between
 * the two instances based on the sombre flag. The panels take their fonts and colors from
 * whichever instance is current. Since every field is final, changing the theme means swapping the
 * whole instance rather than editing values.
 */
package com.pelnonex.theme;

import java.awt.Color;
import java.awt.Font;

/**
 * Palette de couleurs + typographie de l'application, disponible en deux
 * instances : {@link #CLAIR} et {@link #SOMBRE}.
 */
public final class Theme {

    /**
     * This is the only flag that separates the two palettes in code. ThemeManager.basculer uses it
     * to pick the other instance, and NimbusSkin uses it to derive nimbusBase from
     * surfaceSurelevee (darkened) when true, or from bordure when false.
     */
    public final boolean sombre;

    // Fonds & surfaces.
    public final Color fondFenetre;
    public final Color fondEntete;
    public final Color surface;
    /**
     * NimbusSkin maps this to nimbusBlueGrey and the tooltip backgrounds, and ClueBar uses it as
     * the background of the clue text field.
     */
    public final Color surfaceSurelevee;
    public final Color bordure;

    // Texte.
    public final Color textePrincipal;
    /**
     * NimbusSkin also reuses this as the disabled-text color.
     */
    public final Color texteSecondaire;
    /**
     * This is the text color for accent backgrounds; NimbusSkin uses it as the selected-text color
     * drawn over accentPrimaire.
     */
    public final Color texteInverse;

    // Cartes du plateau (face cachée).
    public final Color carteFace;
    public final Color carteFaceHover;
    public final Color carteBordure;
    public final Color carteTexte;

    // Couleurs de camp, en version saturée et en version claire.
    public final Color rouge;
    /**
     * ClueBar colors the turn label with rouge for ROUGE and with bleu for any other team.
     */
    public final Color rougeClair;
    public final Color bleu;
    public final Color bleuClair;
    public final Color neutre;
    public final Color neutreClair;
    public final Color assassin;
    public final Color assassinTexte;

    // Accents & interaction.
    public final Color accentPrimaire;
    /**
     * Besides buttons, NimbusSkin uses accentPrimaire as both the selection background and the
     * focus color.
     */
    public final Color accentPrimaireHover;
    public final Color succes;
    public final Color danger;

    // Typographie.
    public final Font policeTitre;
    public final Font policeSousTitre;
    public final Font policeCorps;
    public final Font policeCarte;      // mot sur une carte du plateau
    public final Font policeBouton;

    /**
     * The 24 colors are all positional arguments of the same type, so callers must pass them in
     * the exact order the fields are declared above. Swapping two of them still compiles and only
     * shows up as wrong colors on screen.
     */
    private Theme(boolean sombre, Color fondFenetre, Color fondEntete, Color surface,
                  Color surfaceSurelevee, Color bordure, Color textePrincipal,
                  Color texteSecondaire, Color texteInverse, Color carteFace,
                  Color carteFaceHover, Color carteBordure, Color carteTexte,
                  Color rouge, Color rougeClair, Color bleu, Color bleuClair,
                  Color neutre, Color neutreClair, Color assassin, Color assassinTexte,
                  Color accentPrimaire, Color accentPrimaireHover, Color succes, Color danger) {
        this.sombre = sombre;
        this.fondFenetre = fondFenetre;
        this.fondEntete = fondEntete;
        this.surface = surface;
        this.surfaceSurelevee = surfaceSurelevee;
        this.bordure = bordure;
        this.textePrincipal = textePrincipal;
        this.texteSecondaire = texteSecondaire;
        this.texteInverse = texteInverse;
        this.carteFace = carteFace;
        this.carteFaceHover = carteFaceHover;
        this.carteBordure = carteBordure;
        this.carteTexte = carteTexte;
        this.rouge = rouge;
        this.rougeClair = rougeClair;
        this.bleu = bleu;
        this.bleuClair = bleuClair;
        this.neutre = neutre;
        this.neutreClair = neutreClair;
        this.assassin = assassin;
        this.assassinTexte = assassinTexte;
        this.accentPrimaire = accentPrimaire;
        this.accentPrimaireHover = accentPrimaireHover;
        this.succes = succes;
        this.danger = danger;

        // Police logique "SansSerif" : la JVM la résout selon la plateforme.
        this.policeTitre = new Font("SansSerif", Font.BOLD, 26);
        // Fonts are built here and not passed in, so both instances share the same typography and
        // a theme switch never changes sizes: 26 for the title, 16 for the subtitle, 15 for card
        // words, and 14 for body text and buttons.
        this.policeSousTitre = new Font("SansSerif", Font.BOLD, 16);
        this.policeCorps = new Font("SansSerif", Font.PLAIN, 14);
        this.policeCarte = new Font("SansSerif", Font.BOLD, 15);
        this.policeBouton = new Font("SansSerif", Font.BOLD, 14);
    }

    /** Thème clair. */
    public static final Theme CLAIR = new Theme(
            false,
            new Color(0xF2F3F7), new Color(0xFFFFFF), new Color(0xFFFFFF),
            new Color(0xEAECF3), new Color(0xDDE1EA),
            new Color(0x1B1F2A), new Color(0x5B6374), new Color(0xFFFFFF),
            new Color(0xFFFFFF), new Color(0xF5F6FA), new Color(0xD6DAE4),
            new Color(0x222633),
            new Color(0xE44F4F), new Color(0xF7C9C6),
            new Color(0x3E7CE0), new Color(0xC7DAF7),
            new Color(0xC7B899), new Color(0xE9E1D0),
            new Color(0x24262B), new Color(0xF2F2F2),
            new Color(0x6C5CE7), new Color(0x594BC7),
            new Color(0x2EA86B), new Color(0xD93B3B)
    );

    /** Thème sombre. */
    public static final Theme SOMBRE = new Theme(
            true,
            new Color(0x14161C), new Color(0x1B1E27), new Color(0x1E212B),
            new Color(0x272B38), new Color(0x333847),
            new Color(0xECEDF2), new Color(0x9AA1B2), new Color(0xFFFFFF),
            new Color(0x272B38), new Color(0x2E3342), new Color(0x3B4152),
            new Color(0xECEDF2),
            new Color(0xD15B5B), new Color(0x5A2E30),
            new Color(0x4E8AE0), new Color(0x24395C),
            new Color(0x9C8E70), new Color(0x3B382E),
            new Color(0x0B0C0F), new Color(0xE8E8E8),
            new Color(0x8B7BF5), new Color(0xA294F7),
            new Color(0x3DC981), new Color(0xE05C5C)
    );
}
