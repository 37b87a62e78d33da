/*
 * Form screen that either creates a new Ativo or edits one passed in the intent extra
 * "ativoSelecionado". When that extra is present, the three text fields are prefilled, and saving
 * builds a new Ativo with the same id and passes it to AtivoDAO.atualizar. Otherwise saving calls
 * AtivoDAO.salvar. In both cases, success opens ListarActivity and finishes this screen, while
 * failure shows a toast and leaves the form open. A banner ad loads only when
 * MainActivity.publicar is true.
 */
package net.cyviro.wilmar.carteirab3.activitys;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.textfield.TextInputEditText;

import net.cyviro.wilmar.carteirab3.R;
import net.cyviro.wilmar.carteirab3.helper.AtivoDAO;
import net.cyviro.wilmar.carteirab3.helper.DbHelper;
import net.cyviro.wilmar.carteirab3.model.Ativo;

public class CadastraAtivoActivity extends AppCompatActivity {

    private TextInputEditText tietAtivo, tietNumDeCotas, tietValorAtivo;
    /**
     * Null means create mode and non-null means edit mode. Both onCreate and onBackPressed branch
     * on it.
     */
    private Ativo ativoAtual;
    private Button btCadastrar;

    DbHelper db;
    ContentValues cv;

    private static final String ARQUIVO_PREFERENCIA = "ArquivoPreferencia";
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastra_ativo);


        // When publicar is false, adView stays null and no ad request is made.
        if (MainActivity.publicar) {
            adView = findViewById(R.id.adView);

            // The completion listener is empty, and the ad request below is sent right away
            // without waiting for initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }







        db = new DbHelper(getApplicationContext());
        cv = new ContentValues();

        //Recuperar dados do ativo atual (se houver), para atualizar
        ativoAtual = (Ativo) getIntent().getSerializableExtra("ativoSelecionado");

        btCadastrar = findViewById(R.id.btCadastraAtivo);
        tietAtivo = findViewById(R.id.tietAtivo);
        tietNumDeCotas = findViewById(R.id.tietNumDeCotas);
        tietValorAtivo = findViewById(R.id.tietValorAtivo);

        //Configurar ativo, caso seja edição
        if (ativoAtual != null) {
            // Numbers are shown as text, e.g. 100 quotas becomes "100" and a price of 10.5 becomes
            // "10.5", which the save step can parse back.
            tietAtivo.setText(String.valueOf(ativoAtual.getAtivo()));
            tietNumDeCotas.setText(String.valueOf(ativoAtual.getNumCotas()));
            tietValorAtivo.setText(String.valueOf(ativoAtual.getPrecoCompra()));
        }

        btCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only empty fields are rejected here. Text such as "2.5" in the quota field
                // fails in Integer.valueOf inside the try, so the catch below absorbs it and nothing
                // is saved.
                if (!tietAtivo.getText().toString().equals("") && !tietNumDeCotas.getText().toString().equals("")
                        && !tietValorAtivo.getText().toString().equals("")) {

                    // The name is stored exactly as typed, with no trimming.
                    String ativo = tietAtivo.getText().toString();

                            try {
                                // Double.valueOf accepts only a dot as the decimal separator, so
                                // "10,50" throws NumberFormatException and is absorbed by the
                                // catch, while "10.50" parses to 10.5.
                                int numCotas = Integer.valueOf(tietNumDeCotas.getText().toString());
                                double precoCompra = Double.valueOf(tietValorAtivo.getText().toString());
                                AtivoDAO ativoDAO = new AtivoDAO(getApplicationContext());

                                //Editar
                                if (ativoAtual != null) {

                                    // Copying only the id from ativoAtual tells atualizar which
                                    // record to overwrite. Every other field comes from the form.
                                    Ativo ativoAtualizado = new Ativo();
                                    ativoAtualizado.setId(ativoAtual.getId());
                                    ativoAtualizado.setAtivo(ativo);
                                    ativoAtualizado.setNumCotas(numCotas);
                                        ativoAtualizado.setPrecoCompra(precoCompra);
                                    // Both branches store 0 as the current price whenever the
                                    // record is saved.
                                    ativoAtualizado.setPrecoAtual(0);

                                    // The DAO's boolean result alone decides between navigating
                                    // away and showing the failure toast.
                                    if (ativoDAO.atualizar(ativoAtualizado)) {
                                        Toast.makeText(CadastraAtivoActivity.this,
                                                "Sucesso ao atualizar...",
                                                Toast.LENGTH_SHORT).show();

                                        // Finishing after opening the list keeps the form off the
                                        // back stack.
                                        Intent intent = new Intent(CadastraAtivoActivity.this, ListarActivity.class);
                                        startActivity(intent);
                                        finish();

                                    } else {
                                        Toast.makeText(CadastraAtivoActivity.this,
                                                "Falha ao atualizar...",
                                                Toast.LENGTH_SHORT).show();
                                    }

                                } else {

                                    //Novo Ativo
                                    Ativo novoAtivo = new Ativo();
                                    novoAtivo.setAtivo(ativo);
                                    novoAtivo.setNumCotas(numCotas);
                                    novoAtivo.setPrecoCompra(precoCompra);
                                    novoAtivo.setPrecoAtual(0);

                                    // On failure the form stays open with its input, so the user
                                    // can retry.
                                    if (ativoDAO.salvar(novoAtivo)) {
                                        Toast.makeText(CadastraAtivoActivity.this,
                                                "Ativo cadastrado...",
                                                Toast.LENGTH_SHORT).show();

                                        Intent intent = new Intent(CadastraAtivoActivity.this, ListarActivity.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        Toast.makeText(CadastraAtivoActivity.this,
                                                "Falha ao salvar dados...",
                                                Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (Exception ex) {
                                // This path only logs. The user sees no toast when parsing or
                                // saving throws.
                                ex.printStackTrace();
                                Log.i("Insert", "Erro ao inserir ativo");
                            }





                } else {
                    // Reached when any field is an empty string, in either mode.
                    Toast.makeText(CadastraAtivoActivity.this,
                            "Você precisa informar todos os campos!",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first. In edit mode ListarActivity is then started
        // explicitly, while in create mode only the default behaviour applies.
        super.onBackPressed();
        if(ativoAtual != null){
            Intent intent = new Intent(CadastraAtivoActivity.this, ListarActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
