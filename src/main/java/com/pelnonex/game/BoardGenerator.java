package com.pelnonex.game;

import com.pelnonex.model.Board;
import com.pelnonex.model.Card;
import com.pelnonex.model.Team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Fabrique un nouveau plateau de jeu : 25 mots tires au hasard dans la
 * banque et 25 cartes a cacher.
 *
 * <p>Composition d'un plateau :</p>
 * <ul>
 *   <li>9 cartes pour l'equipe qui commence (elle en a une de plus a retrouver) ;</li>
 *   <li>8 cartes pour l'equipe adverse ;</li>
 *   <li>7 cartes neutres ;</li>
 *   <li>1 carte assassin.</li>
 * </ul>
 * Les couleurs ainsi que les mots sont melanges de facon aleatoire.
 */
public final class BoardGenerator {

    /** Nombre de cartes de l'equipe qui commence (elle devine une carte en plus). */
    public static final int NB_EQUIPE_DEPART = 9;
    /** Nombre de cartes de l'equipe adverse. */
    public static final int NB_EQUIPE_SECONDE = 8;
    /** Nombre de cartes neutres. */
    public static final int NB_NEUTRES = 7;
    /** Nombre de carte assassin. */
    public static final int NB_ASSASSIN = 1;

    private BoardGenerator() {
        // Classe utilitaire : pas d'instanciation.
    }

    /**
     * Genere un plateau complet et melange.
     *
     * @param equipeDeDepart l'equipe qui joue en premier (ROUGE ou BLEU)
     * @param source         la source d'aleatoire
     */
    public static Board genererNouveauPlateau(Team equipeDeDepart, Random source) {
        // NEUTRE or ASSASSIN would leave no second team for adversaire(), so they are rejected
        // before any list is built.
        if (!equipeDeDepart.estEquipeJouable()) {
            throw new IllegalArgumentException("L'equipe de depart doit etre ROUGE ou BLEU.");
        }

        // 1) Distribution des 25 couleurs.
        List<Team> couleurs = new ArrayList<>(Board.NOMBRE_CARTES);
        // The nine cards of the starting team are added first, but the list is shuffled
        // afterwards, so the insertion order does not show on the board; 9 + 8 + 7 + 1 = 25
        // colours, one per word.
        for (int i = 0; i < NB_EQUIPE_DEPART; i++) {
            couleurs.add(equipeDeDepart);
        }
        Team autreEquipe = equipeDeDepart.adversaire();
        for (int i = 0; i < NB_EQUIPE_SECONDE; i++) {
            couleurs.add(autreEquipe);
        }
        for (int i = 0; i < NB_NEUTRES; i++) {
            couleurs.add(Team.NEUTRE);
        }
        for (int i = 0; i < NB_ASSASSIN; i++) {
            couleurs.add(Team.ASSASSIN);
        }
        // Colours are shuffled with the same source as the words, so a seeded Random gives the
        // same board every time for the same starting team.
        Collections.shuffle(couleurs, source);

        // 2) Tirage de 25 entrees differentes dans la banque de mots.
        List<String> mots = WordBank.tirerMots(Board.NOMBRE_CARTES, source);

        // 3) Construction des cartes.
        List<Card> cartes = new ArrayList<>(Board.NOMBRE_CARTES);
        // The loop assumes exactly 25 words and 25 colours; changing one of the four counts
        // without keeping their sum at 25 breaks the pairing or throws IndexOutOfBoundsException.
        for (int i = 0; i < Board.NOMBRE_CARTES; i++) {
            cartes.add(new Card(mots.get(i), couleurs.get(i)));
        }
        return new Board(cartes);
    }
}
