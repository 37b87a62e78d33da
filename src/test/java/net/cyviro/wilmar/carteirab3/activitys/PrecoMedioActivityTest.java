/*
 * Types a ticker into PrecoMedioActivity, clicks calculate and reads the answer line. It covers
 * the average price, an unknown ticker and empty input.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import net.cyviro.wilmar.carteirab3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrecoMedioActivityTest {

    @Test
    public void answersTheWeightedAverageOrAFailureForAnUnknownTicker() {
        Dados.salvar("PETR4", 100, 10.0, 0);
        Dados.salvar("VALE3", 10, 60.0, 0);
        // PETR4's average is weighted by shares: (100 × 10 + 50 × 16) / 150 = 1800 / 150 = 12.0.
        // VALE3 is left out.
        Dados.salvar("PETR4", 50, 16.0, 0);
        PrecoMedioActivity tela = Robolectric.buildActivity(PrecoMedioActivity.class).setup().get();

        assertEquals("O preço médio de sua ação PETR4 é R$ 12.0", calcular(tela, "PETR4"));
        // The trailing space still matches PETR4, but the answer repeats the input as typed, which
        // gives two spaces.
        assertEquals("O preço médio de sua ação PETR4  é R$ 12.0", calcular(tela, "PETR4 "));
        assertEquals("Falha na consulta", calcular(tela, "BBAS3"));
    }

    @Test
    public void emptyInputGivesTheToast() {
        PrecoMedioActivity tela = Robolectric.buildActivity(PrecoMedioActivity.class).setup().get();

        // Empty input leaves the answer empty and only shows the toast.
        assertEquals("", calcular(tela, ""));
        assertEquals("Você deve informar uma ação!", ShadowToast.getTextOfLatestToast());
    }

    private static String calcular(PrecoMedioActivity tela, String ticker) {
        ((TextView) tela.findViewById(R.id.etPM)).setText(ticker);
        tela.findViewById(R.id.btCalculaPM).performClick();
        return MainActivityTest.texto(tela, R.id.tvRespostaPM);
    }
}
