/*
 * Checks the board generator and the word bank through their static calls. A generated board holds
 * 9 cards for the starting team, 8 for the other team, 7 neutral cards and 1 assassin, with 25
 * distinct words. Two boards built from generators with the same seed list the same cards in the
 * same order. Drawing the whole bank gives distinct words, and asking for one word more is
 * refused.
 */
package com.pelnonex.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.pelnonex.model.Board;
import com.pelnonex.model.Card;
import com.pelnonex.model.Team;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class BoardGeneratorTest {

    @Test
    void plateauDeNeufHuitSeptUnAvecVingtCinqMotsDistincts() {
        Board plateau = BoardGenerator.genererNouveauPlateau(Team.BLEU, new Random());
        // Blue starts here and gets the ninth card. In GameEngineTest Red starts and has a goal of
        // 9, so the extra card goes to whichever team starts.
        assertEquals(9, plateau.getNombreCartesTotal(Team.BLEU));
        assertEquals(8, plateau.getNombreCartesTotal(Team.ROUGE));
        assertEquals(7, plateau.getNombreCartesTotal(Team.NEUTRE));
        assertEquals(1, plateau.getNombreCartesTotal(Team.ASSASSIN));
        assertEquals(25, plateau.getCartes().stream().map(Card::getMot).distinct().count());
    }

    @Test
    void memeGraineMemePlateau() {
        List<String> premier = BoardGenerator.genererNouveauPlateau(Team.ROUGE, new Random(7))
                .getCartes().stream().map(Card::toString).collect(Collectors.toList());
        List<String> second = BoardGenerator.genererNouveauPlateau(Team.ROUGE, new Random(7))
                .getCartes().stream().map(Card::toString).collect(Collectors.toList());
        // The lists are compared as strings in order, so this passes only if both the card layout
        // and the word order depend on the seed alone.
        assertEquals(premier, second);
    }

    @Test
    void banqueDeMotsTireDesMotsDistincts() {
        int taille = WordBank.getTailleBanque();
        // A set as large as the bank means no word was drawn twice. With taille + 1 no such draw
        // exists, so the call must throw rather than repeat a word.
        assertEquals(taille, new HashSet<>(WordBank.tirerMots(taille, new Random(3))).size());
        assertThrows(IllegalArgumentException.class, () -> WordBank.tirerMots(taille + 1, new Random()));
    }
}
