/*
 * Drives the asset form under Robolectric by typing into its three fields and clicking its button,
 * then checks the ativos table through Dados. A valid new entry inserts a row, starts
 * ListarActivity and finishes the form. Invalid input saves nothing and keeps the form open. An
 * Ativo passed as the ativoSelecionado extra fills the form, and the click then updates that same
 * row.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.util.List;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.model.Ativo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CadastraAtivoActivityTest {

    @Test
    public void registerSavesTheAssetAndOpensTheList() {
        // setup() runs the create, start and resume callbacks, so the views exist before the test
        // types into them.
        CadastraAtivoActivity form = Robolectric.buildActivity(CadastraAtivoActivity.class).setup().get();

        preencher(form, "PETR4", "100", "10.5");

        List<Ativo> ativos = Dados.dao().listar();
        // The table starts empty, so exactly one row means one insert.
        assertEquals(1, ativos.size());
        assertEquals("PETR4", ativos.get(0).getAtivo());
        assertEquals(100, ativos.get(0).getNumCotas());
        assertEquals(10.5, ativos.get(0).getPrecoCompra(), 0);
        assertEquals(ListarActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
    }

    @Test
    public void anEmptyFieldOrADecimalShareCountSavesNothing() {
        CadastraAtivoActivity form = Robolectric.buildActivity(CadastraAtivoActivity.class).setup().get();

        preencher(form, "PETR4", "", "10.5");

        // An empty share count is rejected with this toast before anything is written.
        assertEquals("Você precisa informar todos os campos!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Dados.dao().listar().size());

        // A decimal share count is rejected too; no toast is checked here, only that nothing is
        // saved.
        preencher(form, "PETR4", "2.5", "10.5");

        assertEquals(0, Dados.dao().listar().size());
        // A rejected entry leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editFillsTheFormAndUpdatesThatRow() {
        Dados.salvar("VALE3", 10, 60.0, 55.0);
        Dados.salvar("PETR4", 100, 10.0, 12.0);
        // listar orders rows by id, so index 1 is the second row saved, PETR4.
        Ativo petr4 = Dados.dao().listar().get(1);
        // This is the same extra key ListarActivity uses when a row is tapped.
        Intent editar = new Intent(RuntimeEnvironment.getApplication(), CadastraAtivoActivity.class)
                .putExtra("ativoSelecionado", petr4);
        CadastraAtivoActivity form = Robolectric.buildActivity(CadastraAtivoActivity.class, editar).setup().get();
        assertEquals("PETR4", MainActivityTest.texto(form, R.id.tietAtivo));
        assertEquals("100", MainActivityTest.texto(form, R.id.tietNumDeCotas));
        // The double 10.0 is shown as "10.0".
        assertEquals("10.0", MainActivityTest.texto(form, R.id.tietValorAtivo));

        preencher(form, "PETR4", "150", "12.0");

        List<Ativo> ativos = Dados.dao().listar();
        // There are still two rows, because editing updates instead of inserting.
        assertEquals(2, ativos.size());
        assertEquals(petr4.getId(), ativos.get(1).getId());
        assertEquals(150, ativos.get(1).getNumCotas());
        assertEquals(12.0, ativos.get(1).getPrecoCompra(), 0);
        // The VALE3 row is left untouched.
        assertEquals(60.0, ativos.get(0).getPrecoCompra(), 0);
        assertEquals(ListarActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Goes through the real views and button, as a user would.
     */
    private static void preencher(CadastraAtivoActivity form, String ativo, String cotas, String preco) {
        ((TextView) form.findViewById(R.id.tietAtivo)).setText(ativo);
        ((TextView) form.findViewById(R.id.tietNumDeCotas)).setText(cotas);
        ((TextView) form.findViewById(R.id.tietValorAtivo)).setText(preco);
        form.findViewById(R.id.btCadastraAtivo).performClick();
    }
}
